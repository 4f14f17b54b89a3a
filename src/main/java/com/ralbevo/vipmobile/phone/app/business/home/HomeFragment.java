/*
 * Hosts the home screen. onCreateView inflates the layout, binds the child components and the
 * clock-in header, creates a HomePresenter and a GetClockinStatePresenter, and registers on the
 * default EventBus. Each onResume and each pull-to-refresh asks the home presenter for page data.
 * For client status 1 or 5 it also asks the clock-in presenter for clock-in state. The presenters
 * answer through the IHomeView and IClockinView callbacks, which fill the widgets or empty them on
 * error, and registered HomeListeners are forwarded onResume and onPause. The last clock-in total
 * and state are cached in shared preferences so the header can be redrawn when a
 * ClockinSuccessEvent arrives.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmelia.business.databean.login.UserDataBean;
import com.selmelia.business.module.login.UserDataUtils;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.CenterNewFragment;
import com.ralbevo.vipmobile.phone.app.business.home.banner.BannerManager;
import com.ralbevo.vipmobile.phone.app.business.home.banner.INaviteBanner;
import com.ralbevo.vipmobile.phone.app.business.home.clockin.ClockinActivity;
import com.ralbevo.vipmobile.phone.app.business.home.clockin.ClockinSuccessEvent;
import com.ralbevo.vipmobile.phone.app.business.home.clockin.GetClockinStatePresenter;
import com.ralbevo.vipmobile.phone.app.business.home.clockin.IClockinView;
import com.ralbevo.vipmobile.phone.app.business.home.cloudcourse.CloudCourseCompent;
import com.ralbevo.vipmobile.phone.app.business.home.demo.DemoViewWrap;
import com.ralbevo.vipmobile.phone.app.business.home.lessons.LessonsComponent;
import com.ralbevo.vipmobile.phone.app.business.home.math.MathGameComponent;
import com.ralbevo.vipmobile.phone.app.business.home.menu.FlowMenuComponent;
import com.ralbevo.vipmobile.phone.app.business.home.openclass.OpenClassBannerWrap;
import com.ralbevo.vipmobile.phone.app.business.home.story.BedTimeStoryComponent;
import com.ralbevo.vipmobile.phone.app.business.tutorchat.TutorChatComponent;
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData;
import com.ralbevo.vipmobile.phone.app.data.home.MainPageInfoData;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.ui.widget.FlowLayout;
import com.ralbevo.vipmobile.phone.app.ui.widget.MultiSwipeRefreshLayout;
import com.ralbevo.vipmobile.phone.app.ui.widget.customlayoutviewpager.GalleryView;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.selvilia.view.main.home.storybook.StoryBookWrap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class HomeFragment extends BaseMVPFragment implements IHomeView, INaviteBanner, IClockinView {
    private MultiSwipeRefreshLayout mSwipRefresh;
    private HomePresenter homePresenter = null;
    private MathGameComponent mathgamewidget;
    private LessonsComponent lessons_component;
    private BedTimeStoryComponent bedTimeStoryComponent1;
    private NestedScrollView nestscroll;
    private OpenClassBannerWrap openClassBannerWrap;
    private View fragmentLayout;
    /**
     * Components that get onResume and onPause forwarded. addListener fills it during initView,
     * and it is emptied at the start of initView and again in onDestroy.
     */
    private List<HomeListener> mHomeListerList = new ArrayList<>();
    private BannerManager bannerManager;
    private DemoViewWrap demoViewWrap;
    private FlowLayout flowLayout;
    private FlowMenuComponent menu_widget;
    //首页数据
    private MainPageInfoData.DataBean homeData;
    private TutorChatComponent tutorChatComponent; //智能导师
    private StoryBookWrap storyBookWrap;
    private CloudCourseCompent cloudCourseCompent;//云课堂

    private GetClockinStatePresenter clockinPresenter = null;
    private SimpleDraweeView mSdvHead;
    private TextView mTvUserName;
    private TextView mTvClockDay;

    private RelativeLayout mRlClock;
    private RelativeLayout mBtnClock;
    private View mViewPoint;
    private TextView mTvClock;
    private LinearLayout mLlMonthTotal;

    /**
     * Latest clock-in data from the clock-in presenter. It is null until the first successful
     * clock-in refresh and is handed as-is to ClockinActivity when the clock button is tapped.
     */
    private ClockinData.Data mClockinData;
    private ImageView mIvCustomerService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceLog.i();
        fragmentLayout = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        // Presenters are created after initView. The views only reach them from refresh listeners
        // and lifecycle callbacks, which run later.
        initPresenter();
        // onDestroy is the only place that unregisters, so the check keeps a recreated view from
        // registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return fragmentLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        TraceLog.i();
    }

    private void initPresenter() {
        homePresenter = new HomePresenter(this);
        clockinPresenter = new GetClockinStatePresenter(this);
    }

    private void initView() {
        // Cleared first so that a rebuilt view does not keep listeners from the previous view's
        // components next to the new ones.
        mHomeListerList.clear();
        GalleryView galleryView = (GalleryView) fragmentLayout.findViewById(R.id.home_banner_view);
        // This fragment is passed as the INaviteBanner, whose navigateToBedStory is implemented
        // below.
        bannerManager = new BannerManager(galleryView, baseMVPActivity, this);
        bannerManager.initBannerDefaultView();

        lessons_component = (LessonsComponent) fragmentLayout.findViewById(R.id.lessons_component);
        // The lessons, tutor chat and cloud course components each register their HomeListener;
        // addListener silently drops a null one.
        addListener(lessons_component.getHomeListener());
        bedTimeStoryComponent1 = (BedTimeStoryComponent) fragmentLayout.findViewById(R.id.bedtimestory_component1);

        openClassBannerWrap = (OpenClassBannerWrap) fragmentLayout.findViewById(R.id.openClassBannerWrap);

        mSwipRefresh = (MultiSwipeRefreshLayout) fragmentLayout.findViewById(R.id.refresh_layout);
        mSwipRefresh.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color.refresh_progress_1);  //刷新添加进度颜色

        demoViewWrap = (DemoViewWrap) fragmentLayout.findViewById(R.id.demo_wrap);

        storyBookWrap = (StoryBookWrap) fragmentLayout.findViewById(R.id.storyBookWrap);
        tutorChatComponent = (TutorChatComponent) fragmentLayout.findViewById(R.id.tutorchat);
        cloudCourseCompent = (CloudCourseCompent) fragmentLayout.findViewById(R.id.cloudCourseCompent);
        menu_widget = (FlowMenuComponent) fragmentLayout.findViewById(R.id.menu_widget);
        mathgamewidget = (MathGameComponent) fragmentLayout.findViewById(R.id.mathgame_widget);
        addListener(tutorChatComponent.getHomeListener());//add listener for onResume and other operations
        addListener(cloudCourseCompent.getHomeListener());//add listener for onResume and other operations
        // Pull-to-refresh empties the bedtime story list and reloads home data without the loading
        // dialog, unlike onResume. It refreshes clock-in only for client status 1 or 5.
        mSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearData();
                homePresenter.refreshHome(false);
                if(isShowClockin()){
                    clockinPresenter.refreshClock();
                }
            }
        });

        // Scroll movement and stop events from the refresh layout are passed straight to the tutor
        // chat component.
        mSwipRefresh.setOnScrollMove(new MultiSwipeRefreshLayout.OnScrollMove() {
            @Override
            public void scrollMove() {
                tutorChatComponent.onScrollMove();
            }

            @Override
            public void scrollStop() {
                tutorChatComponent.onScrollStop();
            }
        });

        initClockinView();
    }

    private void initClockinView() {
        mSdvHead = (SimpleDraweeView) fragmentLayout.findViewById(R.id.sdv_head);
        mTvUserName = (TextView) fragmentLayout.findViewById(R.id.tv_name);
        mTvClockDay = (TextView) fragmentLayout.findViewById(R.id.tv_clock_day);
        mRlClock = (RelativeLayout) fragmentLayout.findViewById(R.id.rl_clock);
        mBtnClock = (RelativeLayout) fragmentLayout.findViewById(R.id.btn_clock);
        mViewPoint = fragmentLayout.findViewById(R.id.view_point);
        mTvClock = (TextView) fragmentLayout.findViewById(R.id.tv_clock);
        mLlMonthTotal = (LinearLayout) fragmentLayout.findViewById(R.id.ll_month_total);
        mIvCustomerService = (ImageView)fragmentLayout.findViewById(R.id.iv_customer_service);

        // The header shows the avatar when head icon info exists and the first space-separated
        // word of the English name, so "Amy Lee" displays "Amy". With no user data, a fixed
        // placeholder name is shown.
        UserDataBean.Data data = UserDataUtils.getUserDataBean();
        if (data != null) {
            if (data.getHeadIconInfo() != null) {
                ImageUtils.loadImageView(mSdvHead,data.getHeadIconInfo().getHeadIcon());
            }
            String[] name = data.getEnglishName().split(" ");
            String Familyname = name[0];
            // 设置 姓名
            mTvUserName.setText(Familyname);
        } else {
            mTvUserName.setText("Student Name");
        }

        // Outside client status 1 or 5, the month total, the clock button and the tutor chat are
        // hidden and the customer-service icon is shown in their place. The tutor chat is given
        // this icon through setTopView.
        if(!isShowClockin()){
            tutorChatComponent.setTopView(mIvCustomerService);
            mLlMonthTotal.setVisibility(View.GONE);
            mBtnClock.setVisibility(View.GONE);
            mIvCustomerService.setVisibility(View.VISIBLE);
            tutorChatComponent.setVisibility(View.GONE);

            mIvCustomerService.setOnClickListener(v->{
                // Opens the tutor chat web page only when checkJumpLogin returns false.
                if(!ActivityJumpProxy.checkJumpLogin(getContext())) {
                    ActivityJumpProxy.jumpToTutorChatWebAct(getContext());
                }
            });
        }

        // Applies the day count and button state cached by the last clock-in refresh before any
        // network reply arrives.
        changeTitleBar();

        // mClockinData is still null here if no clock-in data has arrived yet, and it is passed on
        // unchanged.
        mBtnClock.setOnClickListener(v -> {
            startClockinActivity(mClockinData);
            TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(), "打卡", "打卡按钮");
        });

        // The avatar and the name both switch MainActivity to the personal center fragment, looked
        // up by its simple class name; the cast requires the host activity to be MainActivity.
        mSdvHead.setOnClickListener(v -> {
            ((MainActivity) getActivity()).jumpToFragment(CenterNewFragment.class.getSimpleName());
            TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(), "打卡", "头像");
        });

        mTvUserName.setOnClickListener(v -> {
            ((MainActivity) getActivity()).jumpToFragment(CenterNewFragment.class.getSimpleName());
            TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(), "打卡", "客户名字");
        });

    }

    /**
     * True for client status 1 or 5. It decides whether clock-in state is fetched and whether the
     * clock-in header is shown.
     */
    private boolean isShowClockin(){
        int clientStatus = UserDataUtils.Companion.getClientStatus();
        return clientStatus == 5 || clientStatus == 1;
    }

    /**
     * Compares the view's vertical span with the scroll container's drawing rect and is true only
     * when the view lies strictly inside it. For example, a rect from 0 to 800 and a view at y=100
     * with height 200 (span 100 to 300) gives true.
     */
    private boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        nestscroll.getDrawingRect(scrollBounds);

        float top = view.getY();
        float bottom = top + view.getHeight();

        return scrollBounds.top < top && scrollBounds.bottom > bottom;
    }

    /**
     * Undoes what onCreateView set up: clears forwarded listeners, detaches the scroll callback
     * and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        TraceLog.i("HomeFragment onDestroy");
        super.onDestroy();
        mHomeListerList.clear();
        mSwipRefresh.setOnScrollMove(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TraceLog.i();

        // Forwards the pause to every registered component in registration order.
        for (HomeListener homeListener : mHomeListerList) {
            homeListener.onPause();
        }
    }

    /**
     * Ignores the event payload and re-reads the cached clock-in values from preferences.
     */
    @Subscribe
    public void onClockinSuccessEvent(ClockinSuccessEvent event) {
        changeTitleBar();
    }

    /**
     * -1 is the default when nothing is cached, and in that case the matching view is left
     * unchanged. For example, a cached total of 12 is formatted through R.string.format_day, and a
     * cached state goes through changeClockinBtn.
     */
    private void changeTitleBar() {
        int monthTotal = SharedPreferencesHelper.getSharedPreferences().getInt("key_clockin_total", -1);
        if (monthTotal != -1)
            mTvClockDay.setText(String.format(getString(R.string.format_day), monthTotal));
        int clockState = SharedPreferencesHelper.getSharedPreferences().getInt("key_clockin_state", -1);
        if (clockState != -1)
            changeClockinBtn(clockState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads home data with the loading dialog, then refreshes clock-in for
        // status 1 or 5 before notifying listeners.
        homePresenter.refreshHome(true);
        if(isShowClockin()){
            clockinPresenter.refreshClock();
        }
        TraceLog.i();
        for (HomeListener homeListener : mHomeListerList) {
            homeListener.onResume();
        }
    }

    /**
     * 刷新UI，数据模型填充UI组件
     *
     * @param data
     */
    @Override
    public void onRefreshUI(MainPageInfoData.DataBean data) {
        // Keeps the data and hands each section to its component. The bedtime story component
        // receives two resource lists. Finally it schedules the swipe spinner to stop.
        this.homeData = data;
        //Banner
        bannerManager.refreshViewWithData(data.getBanner());
        //home menu
        menu_widget.setData(data.getMenu());

        //free Class
        openClassBannerWrap.setBannderData(data.getFreeSessionHome());

        //story books
        storyBookWrap.setData(data.getBtLibraryMaterialCollection());

        //demo
        demoViewWrap.setDemoInfo(data.getDemoInfo());

        //bed time stories
        bedTimeStoryComponent1.setBedTimeStoryData(data.getFreeResourcesForVjrPhone1());
        //free resource
        bedTimeStoryComponent1.setQinZiData(data.getFreeResourcesForVjrPhone2());
        //math data
        mathgamewidget.setMathGameData(data.getMathTreasureForVjr());

        // Stops the spinner started by a pull-to-refresh; this goes through the 1000 ms delay in
        // setRefreshing.
        setRefreshing(false);
    }

    @Override
    public void onErrorUI() {
        // Empties the data-driven sections by passing null and hides the banner. The menu, open
        // class and story book sections keep their previous content.
        clearData();
        bedTimeStoryComponent1.setBedTimeStoryData(null);
        bedTimeStoryComponent1.setQinZiData(null);
        demoViewWrap.setDemoInfo(null);
        mathgamewidget.setMathGameData(null);
        bannerManager.hideBanner();
        setRefreshing(false);
    }

    /**
     * Stopping is delayed by 1000 ms through postDelayed, while starting is immediate. Does
     * nothing before the refresh layout is bound.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (mSwipRefresh != null) {
            if (!isRefreshing) {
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

    private void clearData() {
        bedTimeStoryComponent1.clearBedTimeStoryList();
    }

    /**
     * Null listeners are ignored, so components without a HomeListener can be passed directly.
     */
    public void addListener(HomeListener listener) {
        if (listener != null) {
            mHomeListerList.add(listener);
        }
    }

    @Override
    public void navigateToBedStory() {
        // Callback from the banner; opens the chest-all screen with an empty string argument.
        ActivityJumpProxy.jumpChestAllActivity(getContext(),"");
    }

    @Override
    public void onRefreshUI(@NotNull ClockinData.Data data) {
        // Shows the clock-in controls and tutor chat and hides the customer-service icon,
        // reversing what initClockinView does for other clients.
        mClockinData = data;
        mLlMonthTotal.setVisibility(View.VISIBLE);
        mBtnClock.setVisibility(View.VISIBLE);
        tutorChatComponent.setVisibility(View.VISIBLE);
        mIvCustomerService.setVisibility(View.GONE);
        mTvClockDay.setText(String.format(getString(R.string.format_day), data.getMonthTotal()));
        mViewPoint.setVisibility(View.GONE);
        // Resets the label to the sign-in text first, because changeClockinBtn only replaces the
        // text for state 2.
        mTvClock.setText(getString(R.string.sign_in));
        changeClockinBtn(data.getClockInState());
        // Total and state are cached so that changeTitleBar can restore them on the next view
        // creation or after a ClockinSuccessEvent.
        SharedPreferencesHelper.getSharedPreferencesEdit().putInt("key_clockin_total", data.getMonthTotal()).apply();
        SharedPreferencesHelper.getSharedPreferencesEdit().putInt("key_clockin_state", data.getClockInState()).apply();
    }

    @Override
    public void onClockErrorUI() {

    }

    private void changeClockinBtn(int clockState) {
        // State 0 shows the dot and unselects the label, and state 1 hides the dot and unselects
        // it. State 2 hides the dot, selects the label and shows the clocked-in text, and any
        // other value changes nothing.
        switch (clockState) {
            case 0:
                mViewPoint.setVisibility(View.VISIBLE);
                mTvClock.setSelected(false);
                break;
            case 1:
                mViewPoint.setVisibility(View.GONE);
                mTvClock.setSelected(false);
                break;
            case 2:
                mViewPoint.setVisibility(View.GONE);
                mTvClock.setSelected(true);
                mTvClock.setText(getString(R.string.clocked_in));
                break;
        }
    }

    private void startClockinActivity(ClockinData.Data clockinData) {
        // The clock-in data travels as an Intent extra keyed by ClockinData's simple class name
        // and is started from the fragment's context.
        Intent intent = new Intent(getContext(), ClockinActivity.class);
        intent.putExtra(ClockinData.class.getSimpleName(), clockinData);
        getContext().startActivity(intent);
    }

}
