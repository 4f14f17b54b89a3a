/*
 * Shows the user's past lesson records in a paged RecyclerView, with pull-to-refresh and a load on
 * scrolling to the bottom. Requests go out through a LessonsCreator made in initFlux. Results come
 * back as ReviewCourseChangeEvent posts, which all three subscriber methods receive. Each one
 * stops the spinner and then acts only when the status string matches its own. Pages pile up in
 * reviewCourseData, and page moves forward only when a data event arrives, so the next load-more
 * asks for the following page. The first load waits until the fragment is both laid out
 * (isPrepared) and visible, and some client statuses show a contact-service panel in place of the
 * list.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.review;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.CourseDetailActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonsCreator;
import com.ralbevo.vipmobile.phone.app.business.lessons.bookedold.LessonsStore;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.CourseDetailsViewData;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.ui.fragment.SwipeRefreshFragment;
import com.ralbevo.vipmobile.phone.app.ui.widget.MultiSwipeRefreshLayout;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 用于上课记录的列表
 */

public class ReviewCourseFragment extends SwipeRefreshFragment implements ReviewCourseAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView rv_review_course;
    private Context context;
    private ReviewCourseAdapter reviewCourseAdapter;
    //上课记录页的onScroll监听方法,只有在上一次滑动到底部的状态，重新对底部进行下一次滑动，才可刷新
    public static boolean mIsFirstTimeTouchBottom = true;
    /**
     * Swipe layout from this fragment's own layout; several handlers stop its spinner, and onPause
     * also stops mSwipeRefreshLayout, which comes from the superclass.
     */
    private MultiSwipeRefreshLayout review_swipe_refresh_layout;
    private LessonsCreator lessonsCreator;
    private final String TAG = "ReviewCourseFragment";
    //网络错误提醒页面
    private LinearLayout ll_lessons_review_course_no_signal;
    //当没有课程的时候提示用户购买课程
    private TextView tv_review_lessons_book;
    private TextView tv_lesson_title_right;
    private ImageView iv_no_lessons;
    private TextView tv_empty_review;
    //空数据页面
    private LinearLayout ll_lessons_review_empty;
    private Button btn_lesson_wood;
    private LinearLayout ll_lessons_un_period;
    private TextView tv_lesson_edit;
    private TextView tv_lesson_introduce_text;
    private TextView tv_lessons_contact_service;
    private boolean mIsRefresh = false;
    /**
     * Bundle keys for the two boolean flags that onItemClick passes to CourseDetailActivity.
     */
    private static final String KEY_SPECIALSESSION = "KEY_SPECIALSESSION";
    private static final String KEY_MATHEMATICAL  = "KEY_MATHEMATICAL";
    private ReviewCourseStore reviewCourseStore;
    /**
     * 是否是初次进入
     **/
    public boolean mIsFirstInto = true;
    /**
     * 上课记录数据集合
     **/
    private List<SessionHistoryData.VideoInfoBean> reviewCourseData = new ArrayList<>();
    /**
     * 数据分页
     **/
    private int page = 1;
    /**
     * Page size used only by loadMoreData; refresh and the first load pass a literal 10, so
     * changing this alone leaves those calls at 10.
     */
    private int recordCount = 10;
    private LessonsStore lessonsStore;

    /**
     * Set once the views exist; setUserVisibleHint returns early until then, because it touches
     * these views.
     */
    protected boolean isPrepared;

    /**
     * Inflates the layout, binds the views, and wires the scroll listener and adapter. It marks
     * the fragment prepared as its last step, so visibility changes may start loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View fragmentLayout = inflater.inflate(R.layout.fr_review_course, container, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_review_course = (RecyclerView) fragmentLayout.findViewById(R.id.rv_review_course_content);
        review_swipe_refresh_layout = (MultiSwipeRefreshLayout) fragmentLayout.findViewById(R.id.review_swipe_refresh_layout);
        ll_lessons_review_empty = (LinearLayout) fragmentLayout.findViewById(R.id.ll_lessons_review_empty);
        tv_review_lessons_book = (TextView) fragmentLayout.findViewById(R.id.tv_review_lessons_book);
        tv_empty_review = (TextView) fragmentLayout.findViewById(R.id.tv_empty_review);
        iv_no_lessons = (ImageView) fragmentLayout.findViewById(R.id.iv_no_lessons);

        // For brand type 101 the booking text starts hidden; actionEmpty may show it again as a
        // contact-service button.
        if (TutorUtils.getBrandIdType(getContext()) == 101) {
            tv_review_lessons_book.setVisibility(View.GONE);
        }

        ll_lessons_review_course_no_signal = (LinearLayout) fragmentLayout.findViewById(R.id.ll_lessons_review_course_no_signal);
        ll_lessons_un_period = (LinearLayout) fragmentLayout.findViewById(R.id.ll_lessons_un_period);
        tv_lesson_introduce_text = (TextView) fragmentLayout.findViewById(R.id.tv_lesson_introduce_text);
        tv_lessons_contact_service = (TextView) fragmentLayout.findViewById(R.id.tv_lessons_contact_service);
        rv_review_course.setLayoutManager(linearLayoutManager);
        /* 当 RecycleView 主动或被动地向上或向下滚动后调用 */
        rv_review_course.addOnScrollListener(getOnBottomListener(linearLayoutManager));

        tv_review_lessons_book.setOnClickListener(this);

        reviewCourseAdapter = new ReviewCourseAdapter(context);
        reviewCourseAdapter.setOnItemClickListener(this);
        rv_review_course.setAdapter(reviewCourseAdapter);
        // Set only after every view used by setUserVisibleHint is bound.
        isPrepared = true;
        return fragmentLayout;
    }

    /**
     * If the hint was already visible before the view existed, that earlier call returned early on
     * isPrepared; calling it again here starts the first load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * Pull-to-refresh clears the list and restarts paging, so the next data event appends page 1
     * to an empty list and moves page to 2.
     */
    @Override
    public void requestDataRefresh() {
        super.requestDataRefresh();
        AppConfigData.JsonResultBean configData = AppConfigUtils.getConfig();
        // btn_lesson_wood is looked up from the parent fragment's view in setUserVisibleHint, so
        // it is set only after the fragment has first been shown.
        if (configData.getIsShowWords()) {
            initIsVibView(btn_lesson_wood);
        } else {
            btn_lesson_wood.setVisibility(View.GONE);
        }
        mIsRefresh = true;
        if (reviewCourseData != null && reviewCourseData.size() != 0) {
            reviewCourseData.clear();
            Log.e("ReviewCourseFragment", "review size" + reviewCourseData.size());
        }
        Log.e("ReviewCourseFragment", "review size" + reviewCourseData.size());
        LogUtils.i("ReviewCourseFragment", " requestDataRefresh  page = 1");
        // page goes back to 1 so that, once the data event increments it, load-more continues from
        // page 2.
        page = 1;
        lessonsCreator.getReviewCourseList(1, 10, true);
    }

    /**
     * Shows the button for brand type 100 and hides it for 101; any other value leaves its
     * visibility as it was.
     */
    private void initIsVibView(Button btn_lesson_wood) {
        if (TutorUtils.getBrandIdType(getActivity()) == 100) {
            btn_lesson_wood.setVisibility(View.VISIBLE);
        } else if (TutorUtils.getBrandIdType(getActivity()) == 101) {
            btn_lesson_wood.setVisibility(View.GONE);
        }
    }

    /**
     * Load-more trigger. The static flag alternates: reaching the bottom once starts a load, and
     * the next scroll event at the bottom only re-arms it.
     */
    RecyclerView.OnScrollListener getOnBottomListener(LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition returns -1 when nothing is visible, so with 0 items
                // the test -1 >= -1 also counts as being at the bottom.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                int totalItemCount = layoutManager.getItemCount();
                //lastVisibleItem >= totalItemCount - 1 表示已滑到最后一个item
                // dy > 0 表示向下滑动
                if (lastVisibleItem >= totalItemCount - 1) {
                    // Example: 10 items, last visible index 9, dy 5, flag true and not refreshing.
                    // The flag goes false, the spinner shows and loadMoreData runs. A further
                    // scroll at the bottom takes the else branch and sets the flag back to true.
                    if (mIsFirstTimeTouchBottom && dy > 0 && !mSwipeRefreshLayout.isRefreshing()) {
                        mIsFirstTimeTouchBottom = false;
                        mSwipeRefreshLayout.setRefreshing(true);
                        loadMoreData();
                    } else {
                        mIsFirstTimeTouchBottom = true;
                    }
                }
            }
        };
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // Asks for the current page, which the data handler has already moved past the last page
        // loaded.
        LogUtils.i("ReviewCourseFragment", " loadMoreData2 page = " + page);
        lessonsCreator.getReviewCourseList(page, recordCount, true);
    }


    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void setRefreshing(boolean refresh) {
        super.setRefreshing(refresh);
    }

    /**
     * Creates the creator on this fragment's dispatcher and returns both stores; reviewCourseStore
     * must exist before any data event, since actionReviewCourseData reads the results from it.
     */
    @Override
    public ArrayList<Store> initFlux() {
        //数据关联
        lessonsCreator = LessonsCreator.get(getDispatcher());
        addCreator(lessonsCreator);

        ArrayList<Store> stores = new ArrayList<>();
        reviewCourseStore = new ReviewCourseStore();
        lessonsStore = new LessonsStore();
        stores.add(reviewCourseStore);
        stores.add(lessonsStore);
        return stores;
    }

    //切换 fragment 与网络通信，该方法只有Fragment中会有
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every visibility change calls dismiss(). Becoming visible does one of two things: status
        // 3 or 5 shows the contact-service panel and stops, and any other status binds the
        // parent's buttons and, on the first visible pass only, loads page 1.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        dismiss();
        if (isVisibleToUser) {
            //该状态下不显示其他页面，只显示联系客服的提示
            if (TutorUtils.getClientStatus() == 3
                    || TutorUtils.getClientStatus() == 5) {
                ll_lessons_un_period.setVisibility(View.VISIBLE);
                ll_lessons_review_course_no_signal.setVisibility(View.GONE);
                rv_review_course.setVisibility(View.GONE);
                ll_lessons_review_empty.setVisibility(View.GONE);
                tv_lesson_introduce_text.setText(getString(R.string.cap_lessons_contract_status_register));
                tv_lessons_contact_service.setText(getString(R.string.cap_lessons_contact_customer_service));
                tv_lessons_contact_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserUtils.callHotLine(context);
                    }
                });
                // Swipe refresh is turned off while this panel is shown, so no refresh request can
                // start from this state.
                review_swipe_refresh_layout.setEnabled(false);
                return;
            }
            ll_lessons_un_period.setVisibility(View.GONE);
            // These views belong to the parent fragment, whose view must exist here;
            // requestDataRefresh and actionReviewCourseData use these references later.
            btn_lesson_wood = (Button) getParentFragment().getView().findViewById(R.id.btn_lesson_wood);
            tv_lesson_edit = (TextView) getParentFragment().getView().findViewById(R.id.tv_lesson_edit);
            initIsVibView(btn_lesson_wood);
        }
        // mIsFirstInto limits this automatic load to the first visible pass; later loads come from
        // pull-to-refresh or load-more.
        if (isVisibleToUser && mIsFirstInto) {
            if (reviewCourseData != null && reviewCourseData.size() != 0) {
                reviewCourseData.clear();
            }
            LogUtils.i("ReviewCourseFragment", " setUserVisibleHint  page = 1");
            // Loads the first 10 records; the data event appends them and increments page.
            lessonsCreator.getReviewCourseList(1, 10, false);
            // 增加一个标记，为了在首次进入时，只有第一次判断tab后才会call接口
            mIsFirstInto = false;
        }
    }

    /**
     * Re-arms load-more and clears a spinner left running. For client status 2, 3 or 5 it shows
     * the no-period panel in place of the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsFirstTimeTouchBottom = true;
        if (review_swipe_refresh_layout.isRefreshing()) {
            review_swipe_refresh_layout.setRefreshing(false);
        }
        if (TutorUtils.getClientStatus() == 2
                || TutorUtils.getClientStatus() == 3 || TutorUtils.getClientStatus() == 5) {
            ll_lessons_un_period.setVisibility(View.VISIBLE);
            ll_lessons_review_course_no_signal.setVisibility(View.GONE);
            rv_review_course.setVisibility(View.GONE);
            ll_lessons_review_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Stops both refresh indicators and re-arms load-more, so coming back to the fragment starts
     * from a clean scroll state.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
        mIsFirstTimeTouchBottom = true;
        mSwipeRefreshLayout.setRefreshing(false);
        if (review_swipe_refresh_layout.isRefreshing()) {
            review_swipe_refresh_layout.setRefreshing(false);
        }
    }

    /**
     * After stopping the spinner it acts only on the time-error status. The no-signal panel
     * appears only when nothing has loaded yet, so an error during load-more keeps the current
     * list on screen.
     */
    @Subscribe
    public void actionNetError(ReviewCourseStore.ReviewCourseChangeEvent errorEvent) {
        if (errorEvent != null) {
            dismiss();
            if (review_swipe_refresh_layout.isRefreshing()) {
                review_swipe_refresh_layout.setRefreshing(false);
            }

            if ("review_time_error".equals(errorEvent.status)) {
                if (reviewCourseData.size() == 0) {
                    ll_lessons_review_course_no_signal.setVisibility(View.VISIBLE);
                    rv_review_course.setVisibility(View.GONE);
                    ll_lessons_review_empty.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Appends one page of results. For any event, whatever its status, it hides the parent's edit
     * text and re-arms load-more.
     */
    @Subscribe
    public void actionReviewCourseData(ReviewCourseStore.ReviewCourseChangeEvent reviewCourseEvent) {
        if (reviewCourseEvent != null) {
            tv_lesson_edit.setVisibility(View.GONE);
            mIsFirstTimeTouchBottom = true;
            dismiss();

            if (review_swipe_refresh_layout.isRefreshing()) {
                review_swipe_refresh_layout.setRefreshing(false);
            }
            if ("review_course_event_status".equals(reviewCourseEvent.status)) {
                if (reviewCourseStore.getReviewCourseData() != null
                        && reviewCourseStore.getReviewCourseData().getData() != null
                        && reviewCourseStore.getReviewCourseData().getData().getVideoInfo() != null) {
                    // page moves forward for every non-null page, even one with no items, so the
                    // next load-more asks for the page after it.
                    page++;
                    reviewCourseData.addAll(reviewCourseStore.getReviewCourseData().getData().getVideoInfo());
                    // The check is on the whole list: an empty later page keeps the list visible,
                    // and only an empty first result shows the empty panel.
                    if (reviewCourseData != null && reviewCourseData.size() != 0) {
                        rv_review_course.setVisibility(View.VISIBLE);
                        ll_lessons_review_empty.setVisibility(View.GONE);
                        ll_lessons_review_course_no_signal.setVisibility(View.GONE);
                        reviewCourseAdapter.setData(reviewCourseData);
                        reviewCourseAdapter.notifyDataSetChanged();
                    } else {
                        //显示空
                        LogUtils.d("ReviewCourseFragment", "actionReviewCourseData");
                        ll_lessons_review_empty.setVisibility(View.VISIBLE);
                        ll_lessons_review_course_no_signal.setVisibility(View.GONE);
                        rv_review_course.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 数据为空时显示空页面
     */
    @Subscribe
    public void actionEmpty(ReviewCourseStore.ReviewCourseChangeEvent errorEvent) {
        // Handles the empty status. The empty panel replaces the list when nothing is loaded or
        // page is still 1, which means no data event has arrived since the last reset.
        if (errorEvent != null) {
            dismiss();
            if (review_swipe_refresh_layout.isRefreshing()) {
                review_swipe_refresh_layout.setRefreshing(false);
            }
            if ("review_empty_event_status".equals(errorEvent.status)) {
                if (reviewCourseData.size() == 0 || page == 1) {
                    ll_lessons_review_empty.setVisibility(View.VISIBLE);
                    ll_lessons_review_course_no_signal.setVisibility(View.GONE);
                    rv_review_course.setVisibility(View.GONE);
                    // Only brand type 101 changes the empty panel. Client status 2 turns the
                    // booking text into a contact-service button, whose text onClick checks before
                    // calling the hotline.
                    if (TutorUtils.getBrandIdType(getContext()) == 101) {
                        if (TutorUtils.getClientStatus() == 2) {
                            tv_review_lessons_book.setVisibility(View.VISIBLE);
                            iv_no_lessons.setImageResource(R.drawable.lessons_no_courses_bg);
                            tv_empty_review.setText(getString(R.string.cap_lessons_contract_status_over));
                            tv_review_lessons_book.setText(getString(R.string.cap_lessons_contact_customer_service));
                        } else {
                            iv_no_lessons.setImageResource(R.drawable.bg_lessons_no_courses);
                            tv_empty_review.setText(getString(R.string.cap_lessons_empty_booked_review));
                        }
                    }
                }
            }
        }
    }

    /**
     * Client status 2 blocks opening the details and offers a call instead. Any other status packs
     * the tapped record into CourseDetailsViewData and starts CourseDetailActivity.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (TutorUtils.getClientStatus() == 2) {
            DialogUtils.showConfirmDialog(getContext(),
                    getString(R.string.cap_lessons_contract_status_over),
                    getString(R.string.cap_lessons_contact_customer_service),
                    getString(R.string.cap_lessons_cancel),
                    new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int button) {
                            // Index 0 calls the hotline, and any other index does nothing more;
                            // the dialog is dismissed in every case.
                            switch (button) {
                                case 0:
                                    UserUtils.callHotLine(context);
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
        } else {
            Intent intent = new Intent(context, CourseDetailActivity.class);
            Bundle bundle = new Bundle();
            // position indexes reviewCourseData directly, the same list handed to the adapter in
            // actionReviewCourseData.
            SessionHistoryData.VideoInfoBean rtnData = reviewCourseData.get(position);
            CourseDetailsViewData courseDetailsViewData = new CourseDetailsViewData();
            courseDetailsViewData.setSessionSn(rtnData.getSessionSn());
            // parseInt throws NumberFormatException if the consultant serial is not a plain
            // integer string.
            courseDetailsViewData.setConsultantSn(Integer.parseInt(rtnData.getConsultantSn()));
            // Start and end values are multiplied by 1000; for example 1500000000 becomes
            // 1500000000000.
            courseDetailsViewData.setSessionBeginDateTS(rtnData.getSessionStartDate() * 1000);
            courseDetailsViewData.setSessionEndDateTS(rtnData.getSessionEndDate() * 1000);
            courseDetailsViewData.setCompleteStatus(rtnData.getAttend());
            courseDetailsViewData.setFirstName(rtnData.getConsultantName());
            courseDetailsViewData.setSessionType(rtnData.getSessionType());
            bundle.putSerializable("KEY_COURSE_DETAILS_DATA", courseDetailsViewData);
            // The special-session and mathematics flags travel as separate booleans under this
            // class's keys, next to the serialized details.
            bundle.putBoolean(KEY_SPECIALSESSION,SessionUtils.isSpecialSession(rtnData));
            bundle.putBoolean(KEY_MATHEMATICAL,SessionUtils.isMathematical(rtnData));
            LogUtils.d(TAG,"是否是奥数："+SessionUtils.isMathematical(rtnData));
            LogUtils.d(TAG,"课程编号：" + rtnData.getSessionSn());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
    /**
     * The booking text acts by brand. For 101 it calls the hotline only when actionEmpty has set
     * its text to the contact-service string. For 100 it asks MainActivity to switch to the
     * fragment named OrderLessonFragment.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_review_lessons_book) {
            if (TutorUtils.getBrandIdType(getContext()) == 101 &&
                    getString(R.string.cap_lessons_contact_customer_service).equals(tv_review_lessons_book.getText())) {
                UserUtils.callHotLine(context);
            }
            if (TutorUtils.getBrandIdType(getContext()) == 100
                    && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).jumpToFragment("OrderLessonFragment");
            }
        }
    }

    /**
     * Empties the stored records when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reviewCourseData != null) {
            reviewCourseData.clear();
        }
    }
}
