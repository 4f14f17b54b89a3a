/*
 * Hosts the lessons tabs: a ViewPager subclass with the booked-course page at index 0 and the
 * review page at index 1, linked to a TabLayout. Tapping edit swaps the tabs for an edit title bar
 * and dispatches an edit action through its LessonsCreator. Cancel, select-all and the back key
 * dispatch the matching actions, and back consumes the press only while editing. Page changes
 * record tracking events and decide whether the edit button and the word-book button are visible.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.lessons.booked.BookedCourseFragment;
import com.ralbevo.vipmobile.phone.app.business.lessons.review.ReviewCourseFragment;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyActivity;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.ui.widget.UnableScrollViewPager;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的课程界面
 */

public class LessonsFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = "LessonsFragment";
    private TabLayout tl_lessons;
    private UnableScrollViewPager vp_lessons;
    private Context context;
    private Button btn_lesson_wood;
    private LessonsPagerAdapter mLessonsPagerAdapter;
    private RelativeLayout rl_lesson_edit_title;
    private TextView tv_title_select_count;
    private TextView tv_title_cancel;
    private TextView tv_title_select_all;
    private TextView tv_lesson_edit;
    private boolean isSelectAll;
    private LessonsCreator lessonsCreator;


    @Override
    public ArrayList<Store> initFlux() {
        // Registers a creator on the base fragment's dispatcher and returns null instead of a
        // store list; this fragment only sends actions.
        lessonsCreator = LessonsCreator.get(getDispatcher());
        addCreator(lessonsCreator);
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is captured here because onCreate runs before onCreateView, where it is handed
        // to the pager adapter.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_lessons, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView(View rootView) {
        LinearLayout ll_lessons_title;
        ll_lessons_title = (LinearLayout) rootView.findViewById(R.id.ll_lesson_title);
        tl_lessons = (TabLayout) rootView.findViewById(R.id.tl_lessons);
        vp_lessons = (UnableScrollViewPager) rootView.findViewById(R.id.vp_lessons);
        btn_lesson_wood = (Button) rootView.findViewById(R.id.btn_lesson_wood);
        rl_lesson_edit_title = (RelativeLayout) rootView.findViewById(R.id.rl_lesson_edit_title);
        // The edit-bar views are looked up inside rl_lesson_edit_title, so they belong to that bar
        // and are hidden along with it.
        tv_title_select_count = (TextView) rl_lesson_edit_title.findViewById(R.id.tv_title_select_count);
        tv_title_select_all = (TextView) rl_lesson_edit_title.findViewById(R.id.tv_title_select_all);
        tv_title_cancel = (TextView) rl_lesson_edit_title.findViewById(R.id.tv_title_cancel);
        tv_lesson_edit = (TextView) rootView.findViewById(R.id.tv_lesson_edit);

        BookedCourseFragment bookedCourseFragment = new BookedCourseFragment();
        ReviewCourseFragment reviewCourseFragment = new ReviewCourseFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(bookedCourseFragment);
        fragmentList.add(reviewCourseFragment);
        // getChildFragmentManager ties the page fragments to this fragment; the list order fixes
        // the tabs, with booked at position 0 and review at 1.
        mLessonsPagerAdapter = new LessonsPagerAdapter(getChildFragmentManager(), context, fragmentList);
        vp_lessons.setAdapter(mLessonsPagerAdapter);
        vp_lessons.setCurrentItem(0);
        vp_lessons.addOnPageChangeListener(this);

        tv_lesson_edit.setOnClickListener(this);
        btn_lesson_wood.setOnClickListener(this);
        tv_title_select_all.setOnClickListener(this);
        tv_title_cancel.setOnClickListener(this);
        // setupWithViewPager builds the tabs from the adapter, so it must run after setAdapter.
        tl_lessons.setupWithViewPager(vp_lessons);

    }

    /**
     * 导航到单词本页面
     */
    private void navigationWordBank() {
        Intent intent = new Intent(getActivity(), VocabularyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Edit and cancel mirror each other: each flips the visibility of the tabs and the edit
        // bar and dispatches clickEdit or exitEditor, so the visible mode and the dispatched
        // action always match.
        if (v == btn_lesson_wood) {
            navigationWordBank();
        } else if (v == tv_lesson_edit) {
            TrackUtils.customTrack(getContext(),"已订课程","编辑");
            tl_lessons.setVisibility(View.GONE);
            rl_lesson_edit_title.setVisibility(View.VISIBLE);
            lessonsCreator.clickEdit();
        } else if (v == tv_title_cancel) {
            TrackUtils.customTrack(getContext(),"已订课程","取消编辑");
            tl_lessons.setVisibility(View.VISIBLE);
            rl_lesson_edit_title.setVisibility(View.GONE);
            lessonsCreator.exitEditor();
        } else if (v == tv_title_select_all) {
            TrackUtils.customTrack(getContext(),"已订课程","全选");
            lessonsCreator.selectAll();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean cancel = false;
        Log.e(TAG,"onBackPressed");
        // Back is consumed (returns true) only while the edit bar is visible, running the same
        // steps as a tap on cancel; otherwise returning false lets the caller handle back.
        if (rl_lesson_edit_title.getVisibility() == View.VISIBLE){
            TrackUtils.customTrack(getContext(),"已订课程","取消编辑");
            tl_lessons.setVisibility(View.VISIBLE);
            rl_lesson_edit_title.setVisibility(View.GONE);
            lessonsCreator.exitEditor();
            cancel = true;
        }
        return cancel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll callback re-runs the selection logic for the reported position, so
        // visibility follows the page being scrolled and a tracking event is recorded on each
        // callback.
        onPageSelected(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 hides the word-book button. Any other page also hides the edit bar and the edit
        // button, and shows the word-book button only if the config enables words and the brand
        // type allows it.
        if (position == 0) {
            TrackUtils.customTrack(getContext(), "我的课程", "已订课程");
            btn_lesson_wood.setVisibility(View.GONE);
        } else {
            TrackUtils.customTrack(getContext(), "我的课程", "课后复习");
            if (rl_lesson_edit_title.getVisibility() == View.VISIBLE) {
                rl_lesson_edit_title.setVisibility(View.GONE);
            }
            tv_lesson_edit.setVisibility(View.GONE);
            AppConfigData.JsonResultBean config = AppConfigUtils.getConfig();
            if (config.getIsShowWords()) {
                initIsVibView(btn_lesson_wood);
            } else {
                btn_lesson_wood.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 根据品牌类型控制单词本按钮的显示
     */
    private void initIsVibView(Button btn_lesson_wood) {
        // Brand type 100 shows the button and 101 hides it; any other value leaves its current
        // visibility unchanged.
        if (TutorUtils.getBrandIdType(getActivity())==100){
            btn_lesson_wood.setVisibility(View.VISIBLE);
        }else if(TutorUtils.getBrandIdType(getActivity())==101){
            btn_lesson_wood.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
