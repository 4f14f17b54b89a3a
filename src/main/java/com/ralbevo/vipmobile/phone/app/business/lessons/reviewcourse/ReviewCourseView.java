/*
 * A pull-to-refresh list of past lessons for review. It loads the list a page at a time from a
 * presenter, and it switches between the list and three panels: empty, no signal, and contract
 * status. The constructors inflate the layout, wire the refresh and bottom-scroll listeners, and
 * create the presenter. `refresh` requests page 1 and scrolling to the bottom requests the next
 * page; the presenter then answers through `showReviewCourseDatas` or `showFailure`. The shared
 * `pageIndex` tells each answer whether to replace or extend the adapter's data. The presenter is
 * released on detach, after which every presenter-backed method does nothing.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.reviewcourse;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.BaseLessonView;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2;
import com.ralbevo.vipmobile.phone.app.manager.business.OxfordSpeechWonderRevManager;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.List;

/**
 * Serves as the presenter's view, the click handler for its own buttons, and the adapter's
 * item-click listener.
 */
public class ReviewCourseView extends BaseLessonView implements IReviewCourseView, View.OnClickListener, ReviewCourseNewAdapter.OnItemClickListener {

    /**
     * Kept from the constructor. `jumpToCourseDetail` casts it to `BaseActivity`, so that path
     * needs an activity context.
     */
    private Context mContext;
    private SwipeRefreshLayout mSwipRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_lessons_review_empty;
    private LinearLayout ll_lessons_review_course_no_signal;
    private LinearLayout ll_lessons_un_period;
    private TextView tv_empty_review;
    private TextView tv_review_lessons_book;
    private TextView tv_lesson_introduce_text;
    private TextView tv_lessons_contact_service;
    private ImageView iv_no_lessons;

    private IReviewCoursePresenter iReviewCoursePresenter;
    private ReviewCourseNewAdapter reviewCourseNewAdapter;
    private static final String KEY_SPECIALSESSION = "KEY_SPECIALSESSION";
    private static final String KEY_MATHEMATICAL = "KEY_MATHEMATICAL";
    private static final String KEY_MATHEMATICAL_ONE_BY_ONE = "KEY_MATHEMATICAL_ONE_BY_ONE";

    /**
     * One-based page number of the latest request. `refresh` resets it to 1 and `loadMore`
     * increments it. `showReviewCourseDatas` reads it to decide between clearing and extending the
     * list; after a refresh and two scroll loads it is 3, so that response is added to the
     * existing items.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int pageCount = 10;

    public ReviewCourseView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ReviewCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ReviewCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Views are looked up before the presenter is created, so the fields are already set by the
     * time the presenter holds a reference to this view.
     */
    private void init() {
        inflateView();
        initPresenter();
    }

    private void inflateView() {
        // Attaches the layout as children of this view, which is why the `findViewById` calls
        // below find its widgets.
        inflate(mContext, R.layout.review_lesson_view, this);
        mSwipRefresh = (SwipeRefreshLayout) findViewById(R.id.review_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_review_course_content);
        ll_lessons_review_empty = (LinearLayout) findViewById(R.id.ll_lessons_review_empty);
        ll_lessons_review_course_no_signal = (LinearLayout) findViewById(R.id.ll_lessons_review_course_no_signal);
        ll_lessons_un_period = (LinearLayout) findViewById(R.id.ll_lessons_un_period);
        tv_empty_review = (TextView) findViewById(R.id.tv_empty_review);

        tv_review_lessons_book = (TextView) findViewById(R.id.tv_review_lessons_book);
        tv_lesson_introduce_text = (TextView) findViewById(R.id.tv_lesson_introduce_text);
        tv_lessons_contact_service = (TextView) findViewById(R.id.tv_lessons_contact_service);
        iv_no_lessons = (ImageView) findViewById(R.id.iv_no_lessons);

        // Both buttons lead to the same hotline call in `onClick`.
        tv_review_lessons_book.setOnClickListener(this);
        tv_lessons_contact_service.setOnClickListener(this);

        setSwipRefreshColorScheme();


        initAdapter();
    }

    private void initAdapter() {
        reviewCourseNewAdapter = new ReviewCourseNewAdapter(mContext, this);

        // The same manager instance goes to the scroll listener, which reads the last visible
        // position from it.
        NoBugLinearLayoutManager layoutManager = new NoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(getOnBottomListener(layoutManager));

        reviewCourseNewAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(reviewCourseNewAdapter);
    }

    /**
     * Null-guarded because the swipe layout comes from `findViewById`. A pull gesture reloads from
     * page 1 through `refresh`.
     */
    private void setSwipRefreshColorScheme() {
        if (mSwipRefresh != null) {
            mSwipRefresh.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2,
                    R.color.refresh_progress_1);
            mSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }
    }


    private void initPresenter() {
        iReviewCoursePresenter = new ReviewCoursePresenterImpl(this, mContext);
    }


    /**
     * When the presenter reports an invalid user type, only the status panels change and no
     * request is made. Otherwise the list is restored, the spinner starts, and page 1 is
     * requested. Once the presenter is nulled on detach, this does nothing.
     */
    public void refresh() {
        if (iReviewCoursePresenter != null) {
            boolean isInvalidUserType = iReviewCoursePresenter.isInvalidUserType();
            if (isInvalidUserType) {
                setControlVisibleForUserType();
            } else {
                reSetVisible();
                setRefreshing(true);
                pageIndex = 1;
                iReviewCoursePresenter.getReviewCourseDatas(pageIndex, pageCount);
            }
        }
    }

    /**
     * Status 2 and 3 show the period panel with different texts and disable the list. Status 5
     * shows the empty placeholder. Any other status only hides the period panel, leaving the other
     * panels as they were. The status is read again for each branch tested.
     */
    private void setControlVisibleForUserType() {
        if (TutorUtils.getClientStatus() == 2) {
            ll_lessons_un_period.setVisibility(VISIBLE);
            ll_lessons_review_course_no_signal.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
            ll_lessons_review_empty.setVisibility(GONE);
            tv_lesson_introduce_text.setText(mContext.getString(R.string.cap_lessons_contract_status_over));
            tv_lessons_contact_service.setText(mContext.getString(R.string.cap_lessons_contact_customer_service));
            mRecyclerView.setEnabled(false);
        } else if (TutorUtils.getClientStatus() == 3) {
            ll_lessons_un_period.setVisibility(VISIBLE);
            ll_lessons_review_course_no_signal.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
            ll_lessons_review_empty.setVisibility(GONE);
            tv_lesson_introduce_text.setText(mContext.getString(R.string.cap_lessons_booking_class_status));
            tv_lessons_contact_service.setText(mContext.getString(R.string.cap_lessons_contact_customer_service));
            mRecyclerView.setEnabled(false);
        } else if (TutorUtils.getClientStatus() == 5) {
            ll_lessons_un_period.setVisibility(GONE);
            ll_lessons_review_course_no_signal.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
            ll_lessons_review_empty.setVisibility(VISIBLE);
            iv_no_lessons.setImageResource(R.drawable.bg_lessons_no_courses);
            tv_empty_review.setText(mContext.getString(R.string.cap_lessons_empty_booked_review));
        } else {
            ll_lessons_un_period.setVisibility(GONE);
        }
    }

    /**
     * Reverses `setControlVisibleForUserType`: it re-enables and shows the list and hides all
     * three panels.
     */
    private void reSetVisible() {
        mRecyclerView.setEnabled(true);
        ll_lessons_un_period.setVisibility(GONE);
        ll_lessons_review_course_no_signal.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
        ll_lessons_review_empty.setVisibility(GONE);
    }


    /**
     * The page number advances before the request, and neither response handler moves it back.
     */
    public void loadMore() {
        if (iReviewCoursePresenter != null) {
            pageIndex++;
            iReviewCoursePresenter.getReviewCourseDatas(pageIndex, pageCount);
        }

    }

    /**
     * A toggle meant to make one arrival at the bottom trigger one load rather than one per scroll
     * event.
     */
    public boolean mIsFirstTimeTouchBottom = true;

    /**
     * When the last item is visible (with 10 items, position 9 or higher) and the flag is set, a
     * downward scroll with no spinner running clears the flag and loads the next page. Any other
     * event at the bottom sets the flag again. An empty list gives `-1 >= -1`, so it counts as at
     * the bottom, but `dy` must still be positive.
     */
    RecyclerView.OnScrollListener getOnBottomListener(final NoBugLinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (lastVisibleItem >= totalItemCount - 1) {
                    if (mIsFirstTimeTouchBottom && dy > 0 && !mSwipRefresh.isRefreshing()) {
                        mIsFirstTimeTouchBottom = false;
                        // Starts the spinner directly, so the `isRefreshing` check blocks further
                        // loads until the response stops it.
                        mSwipRefresh.setRefreshing(true);
                        loadMore();
                    } else {
                        mIsFirstTimeTouchBottom = true;
                    }
                }
            }
        };
    }

    /**
     * Delegates to the presenter, if one is still held.
     */
    public void cancelRequest() {
        if (iReviewCoursePresenter != null) {
            iReviewCoursePresenter.cancelRequest();
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestory() {

    }

    /**
     * The presenter is only created in the constructors, so after a detach and reattach this view
     * makes no further requests.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TraceLog.i();
        if (iReviewCoursePresenter != null) {
            iReviewCoursePresenter.destory();
        }
        iReviewCoursePresenter = null;
    }


    @Override
    public void onClick(View v) {
        // The book button is reused as a contact-service button when the status is 2 (see
        // `showReviewCourseDatas`), so both ids call the hotline.
        switch (v.getId()) {
            case R.id.tv_review_lessons_book:
            case R.id.tv_lessons_contact_service:
                TutorUtils.callHotLine(mContext);
                break;
        }
    }


    @Override
    public void showReviewCourseDatas(List<SessionHistoryData.VideoInfoBean> courseList) {
        // The spinner stops one second later, not at once (see `setRefreshing`).
        setRefreshing(false);
        // A non-null but empty list takes this branch, so the empty placeholder is not shown for
        // it.
        if (courseList != null) {
            if (pageIndex == 1) {  //如果是第一页，那就清楚原先适配器中的数据，不保存该数据
                reviewCourseNewAdapter.clearData();
            } //否则保存原先适配器中的数据，新加上服务器返回的数据
            reviewCourseNewAdapter.setData(courseList);
            reviewCourseNewAdapter.notifyDataSetChanged();

        } else {
            //没有数据，加载默认占位图
            if (pageIndex == 1) {
                ll_lessons_review_empty.setVisibility(VISIBLE);
                ll_lessons_review_course_no_signal.setVisibility(GONE);
                mRecyclerView.setVisibility(GONE);

                // Status 2 shows the contract-over text and a contact-service button. Any other
                // status shows the generic empty text and hides the button.
                if(TutorUtils.getClientStatus() == 2){
                    tv_review_lessons_book.setVisibility(VISIBLE);
                    iv_no_lessons.setImageResource(R.drawable.lessons_no_courses_bg);
                    tv_empty_review.setText(mContext.getString(R.string.cap_lessons_contract_status_over));
                    tv_review_lessons_book.setText(mContext.getString(R.string.cap_lessons_contact_customer_service));
                }else {
                    iv_no_lessons.setImageResource(R.drawable.bg_lessons_no_courses);
                    tv_empty_review.setText(mContext.getString(R.string.cap_lessons_empty_booked_review));
                    tv_review_lessons_book.setVisibility(GONE);
                }

            }
        }

    }

    @Override
    public void showFailure(Entry.Status status) {
        TraceLog.i();
        setRefreshing(false);
        // The no-signal panel replaces the list whatever the page, so items loaded earlier are
        // hidden.
        ll_lessons_review_course_no_signal.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        ll_lessons_review_empty.setVisibility(GONE);

        // `baseMVPView` is inherited from `BaseLessonView` and may be unset, hence the check.
        if (baseMVPView != null) {
            TraceLog.i();
            baseMVPView.showErrorCode(status);
        }

    }


    @Override
    public void requestBookingTime(SessionHistoryData.VideoInfoBean videoInfoBean) {
        if (iReviewCoursePresenter != null) {
            // The `L` suffix makes the multiplication long even if the getter returns int. For
            // example, 1,700,000,000 × 1000 = 1,700,000,000,000, which would overflow an int
            // product.
            iReviewCoursePresenter.getBookingTimeDatas(videoInfoBean.getSessionType(), videoInfoBean.getSessionStartDate() * 1000L);
        }
    }

    @Override
    public void jumpToCourseDetail(String sessionSn) {
        // For status 2, a confirm dialog replaces the detail screen. Button 0 calls the hotline,
        // and the dialog is dismissed for any button. Every other status opens the detail screen.
        if (TutorUtils.getClientStatus() == 2) {

            DialogUtils.showConfirmDialog(getContext(), mContext.getString(R.string.cap_lessons_contract_status_over), mContext.getString(R.string.cap_lessons_contact_customer_service)
                    , mContext.getString(R.string.cap_lessons_cancel), new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int button) {
                            if (button == 0) {
                                TutorUtils.callHotLine(mContext);
                            }
                            dialog.dismiss();

                        }
                    });
        } else {
            ActivityJumpProxy.showCourseDetailActivity((BaseActivity) mContext, sessionSn);
        }

    }

    @Override
    public void jumpToWonderfulReview(SessionHistoryData.VideoInfoBean dataBean) {
        // Only the consultant and session serial numbers are copied; the consultant name is passed
        // separately.
        SessionInfoDataV2.DataBean data = new SessionInfoDataV2.DataBean();
        data.setConsultantSn(dataBean.getConsultantSn());
        data.setSessionSn(dataBean.getSessionSn());
        OxfordSpeechWonderRevManager.INSTANCE.jumpToWonderfulReview(mContext, dataBean.getConsultantName(), data);
        // Records a tracking event after starting the review screen.
        TrackUtils.customTrack(mContext.getApplicationContext(), "课后复习", "课后复习-精彩回顾");

    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipRefresh != null) {
            // Stopping is delayed by 1000 ms, while starting happens at once. During that second
            // the scroll listener still sees `isRefreshing()` as true and will not load another
            // page.
            if (!refreshing) {
                mSwipRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipRefresh.setRefreshing(false);
                    }
                }, 1000);
            } else {
                mSwipRefresh.setRefreshing(true);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Turns the adapter position into its session and opens it through `jumpToCourseDetail`,
        // so the contract-status check applies to item clicks too.
        SessionHistoryData.VideoInfoBean rtnData = reviewCourseNewAdapter.getSessinonInfo(position);
        jumpToCourseDetail(rtnData.getSessionSn());
    }
}
