/*
 * Shows article groups as scrollable tabs over a ViewPager, with one HandpickArticleFragment page
 * per group. Each resume asks the creator for the group catalog. When the store reports it, the
 * subscriber hands the group list to the inner pager adapter. The TabLayout is bound to the pager,
 * so tab titles come from each group's name, and each page fragment is built from the group at its
 * position.
 */
package com.ralbevo.vipmobile.phone.app.business.handpickArticle;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.HandpickArticleGroupData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HandpickArticleActivity extends BaseActivity implements View.OnClickListener {


    private HandpickArticleCreator handpickArticleCreator;
    private HandpickArticleStore handpickArticleStore;
    private ImageView iv_title_left;
    private ViewPager vp_handpick_article;
    private TabLayout tl_handpick_article;
    private HandpickArticlePagerAdapter adapter;


    @Override
    public ArrayList<Store> initFlux() {
        // The factory returns a new creator, so this screen has its own creator and store,
        // separate from those of its page fragments.
        handpickArticleCreator = HandpickArticleCreator.get(getDispatcher());
        ArrayList<Store> list = new ArrayList<>();
        handpickArticleStore = new HandpickArticleStore();
        list.add(handpickArticleStore);
        addCreator(handpickArticleCreator);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceness_article);
        initView();
    }

    private void initView() {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        TextView tv_title = (TextView) rl_title.findViewById(R.id.tv_title_center);
        iv_title_left = (ImageView) rl_title.findViewById(R.id.iv_title_left);
        rl_title.setBackground(getResources().getDrawable(R.drawable.bg_gradient_ralbevo_main));
        tv_title.setText(getString(R.string.cap_main_handpick_article));
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(this);

        vp_handpick_article = (ViewPager) findViewById(R.id.vp_handpick_article);
        tl_handpick_article = (TabLayout) findViewById(R.id.tl_handpick_article);
        // A FragmentPagerAdapter keeps the fragments it creates in this manager and calls getItem
        // only for positions that have no fragment there yet.
        adapter = new HandpickArticlePagerAdapter(getSupportFragmentManager());
        vp_handpick_article.setAdapter(adapter);
        tl_handpick_article.setTabGravity(TabLayout.GRAVITY_FILL);
        // Scrollable mode lets any number of groups fit in the tab strip instead of squeezing them
        // into the screen width.
        tl_handpick_article.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Binding here makes the tab strip rebuild its tabs from getPageTitle whenever the adapter
        // is notified of a change.
        tl_handpick_article.setupWithViewPager(vp_handpick_article);

    }

    @Override
    public void onClick(View v) {
        if (v == iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //加载栏目数据
        handpickArticleCreator.getContentGroup(this);
    }


    @Subscribe
    public void actionHandpickArticle(HandpickArticleStore.HandpickArticleChangeEvent event) {
        if ("handpick_article_group_event_status".equals(event.status)) {
            // Called before the emptiness check so the loading state ends even when no groups came
            // back.
            dismiss();
            HandpickArticleGroupData handpickArticleGroupData = handpickArticleStore.getGroupData();
            // A null or empty group list leaves the current tabs and pages unchanged.
            if (handpickArticleGroupData.getJsonResult() == null || handpickArticleGroupData.getJsonResult().size() == 0) {
                return;
            } else {
                // The adapter takes the list reference as it is, so the notify call that follows
                // is what makes the pager and tabs pick it up.
                adapter.setList(handpickArticleGroupData.getJsonResult());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps each group in the catalog to one page, using the group name as the tab title.
     */
    class HandpickArticlePagerAdapter extends FragmentPagerAdapter {

        private List<HandpickArticleGroupData.JsonResult> groupList;


        public HandpickArticlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            HandpickArticleFragment fragment = null;
            try {
                // Any exception from the lookup or the fragment factory is printed and caught, and
                // null is then returned for that page.
                fragment = HandpickArticleFragment.newInstance(position, groupList.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A list not yet set counts as zero pages, so before the first response the pager asks
            // for no items or titles.
            return groupList == null ? 0 : groupList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return groupList.get(position).getGroupName();
        }

        public void setList(List<HandpickArticleGroupData.JsonResult> list) {
            groupList = list;
        }
    }


}
