/*
 * Hosts the main screen: a bottom navigation bar whose tabs each carry a fragment, which is
 * swapped into the content frame when its tab is selected. onCreate builds the tabs, starts push
 * registration for logged-in users, requests advertisement data and hands any launch extras to the
 * push proxy. onNewIntent does the same extras handling and then rebuilds the tabs. Tab selection
 * goes through a listener that can redirect to the home tab and the login screen. Advertisement
 * data passed to showDialog is shown in one of two dialogs after a one-second delay.
 */
package com.ralbevo.vipmobile.phone.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selmelia.business.module.login.UserDataUtils;
import com.selmelia.getuilibrary.PushManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.CenterNewFragment;
import com.ralbevo.vipmobile.phone.app.business.home.HomeFragment;
import com.ralbevo.vipmobile.phone.app.business.home.OrderLessonFragment;
import com.ralbevo.vipmobile.phone.app.business.home.OxfordLessonFragment;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonNewFragment;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.LessonChangeData;
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.proxy.PushMsgProxy;
import com.ralbevo.vipmobile.phone.app.ui.widget.navigation.NavigationBottomBar;
import com.ralbevo.vipmobile.phone.app.ui.widget.navigation.NavigationItem;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMVPActivity implements IShowDialog {
    /**
     * Time in milliseconds of the last back press that did not finish the activity; because it
     * starts at 0, the first press always only records the time.
     */
    private long mPressedTime = 0;//返回键
    /**
     * Window in milliseconds within which a second back press finishes the activity.
     */
    public static final int EXIT_TIME_LIMIT = 3000;//返回键退出
    public static final String TAG = MainActivity.class.getSimpleName();//日志
    private NavigationBottomBar navigationBottomBar;//底栏
    /**
     * Created lazily in pullAdvData and null-checked again inside the dialog click callbacks.
     */
    private AdvModule advModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceLog.i("MainActivity onCreate");
        setContentView(R.layout.activity_main);
        initBottomBar();
        initPush();
        pullAdvData();

        // Extras of the launching intent go to the push proxy as a whole bundle; the message key
        // is read here only for logging.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {//如果外面要把参数传到MainActivity,就要获得MainActivity的intent对象，并转换成bundle，然后用getXXX（）取到
            TraceLog.i(" push bundle msg for MainActivity onCreate is   " + extras.getString("message"));
            TrackUtils.customTrack(getApplicationContext(), "tutorchat聊天", "顶部推送消息", "Top popups chat");
            PushMsgProxy.getGetInstance().jumpToTarget(this, extras);
        }
    }

    private void pullAdvData() {
        // Advertisement data is requested only while JrPhoneDialog.mDialog is null and the
        // configured activity type is non-empty; that type must be a decimal integer string,
        // because Integer.parseInt rejects anything else.
        if (JrPhoneDialog.mDialog == null) {
            if (advModule == null) {
                advModule = new AdvModule(this);
            }
            if (!TextUtils.isEmpty(AppConfigUtils.getConfig().getGetActivityType())) {
                advModule.getAdvData(Integer.parseInt(AppConfigUtils.getConfig().getGetActivityType()));
            }
        }
    }

    /**
     * 已登录时注册推送
     */
    private void initPush() {
        // The token listener is installed before initPushServer runs; once a client token is
        // reported, the push state is set using the base context.
        if (UserInfoTool.isLogin()) {
            PushManager.getInstance().setRegisterClientTokenListener(() -> PushMsgProxy.getGetInstance().setPushState(getBaseContext()));
            PushMsgProxy.getGetInstance().initPushServer();
        } else {
            TraceLog.i("MainActivity  initPush 没有执行");
        }
    }

    /**
     * 初始化底栏
     */
    private void initBottomBar() {
        navigationBottomBar = (NavigationBottomBar) findViewById(R.id.navigationBottomBar);
        navigationBottomBar.setTabSelectedListener(onTabSelectedListener);
        initTabs();
    }

    /**
     * 升级逻辑已下掉
     */
    private void checkUpgrade() {
    }

    /**
     * 初始化栏目
     */
    private void initTabs() {
        // Tabs are added in a fixed order: home, booking, Oxford, lessons, me. Booking and Oxford
        // are optional, so positions shift: with showFlag 0 the lessons tab is at index 1, and
        // with showFlag 6 plus an Oxford contract it is at index 3. Home is always at index 0, the
        // tab setSelected(0) shows first.
        List<NavigationItem> navigationItems = new ArrayList<>();
        initHomeClass(navigationItems);
        initOrderClass(navigationItems);
        initOxfordTab(navigationItems);
        initLessonTab(navigationItems);
        initSettingTab(navigationItems);
        navigationBottomBar.setData(navigationItems);
        navigationBottomBar.setSelected(0);
    }

    private void initSettingTab(List<NavigationItem> navigationItems) {
        NavigationItem navigationItemCenter = new NavigationItem();
        navigationItemCenter.setResId(R.drawable.selector_home_me);
        navigationItemCenter.setName(getString(R.string.cap_bb_menu_me));
        navigationItemCenter.setFragment(new CenterNewFragment());
        navigationItems.add(navigationItemCenter);
    }

    private void initLessonTab(List<NavigationItem> navigationItems) {
        NavigationItem navigationItemMyLesson = new NavigationItem();
        navigationItemMyLesson.setName(getString(R.string.cap_bb_menu_lessons));
        navigationItemMyLesson.setResId(R.drawable.selector_home_lessons);
        navigationItemMyLesson.setFragment(new LessonNewFragment());
        navigationItems.add(navigationItemMyLesson);
    }

    private void initOxfordTab(List<NavigationItem> navigationItems) {
        boolean oxfordUser = UserInfoTool.isExistOxfordContract();
        int showFlag = MobileApplication.getInstance().getIGainInfo().getShowPartOfTabInfo();
        // Needs both an Oxford contract and bit value 4 in the tab flag: showFlag 5 gives 5 & 4 =
        // 4, so the tab is added, while showFlag 2 gives 0. A null config builds the web data from
        // an empty string.
        if (oxfordUser && ((showFlag & 4) > 0)) {
            NavigationItem navigationItemMyLesson = new NavigationItem();
            navigationItemMyLesson.setName(getString(R.string.cap_bb_menu_oxford));
            navigationItemMyLesson.setResId(R.drawable.selector_oxford_bottom_tab);
            WebViewData oxfordWebData = WebViewData.build((AppConfigUtils.getConfig() != null ? AppConfigUtils.getConfig().getH5OxfordTimeTable() : ""));
            navigationItemMyLesson.setFragment(OxfordLessonFragment.getInstance(oxfordWebData));
            navigationItems.add(navigationItemMyLesson);
        }
    }

    private void initOrderClass(List<NavigationItem> navigationItems) {
        int showFlag = MobileApplication.getInstance().getIGainInfo().getShowPartOfTabInfo();
        // Bit value 2 controls this tab: showFlag 6 gives 6 & 2 = 2 and adds it, while showFlag 4
        // gives 0 and leaves it out.
        if ((showFlag & 2) > 0) {
            NavigationItem navigationItemBookingClass = new NavigationItem();
            navigationItemBookingClass.setResId(R.drawable.selector_home_scheduled);
            navigationItemBookingClass.setName(getString(R.string.cap_bb_menu_scheduled));
            if (AppConfigUtils.getConfig() != null) {
                String bookAddr = AppConfigUtils.getConfig().getH5BookAddress();
                WebViewData webViewData = WebViewData.build(bookAddr);
                navigationItemBookingClass.setFragment(OrderLessonFragment.getInstance(webViewData));
            }
            navigationItems.add(navigationItemBookingClass);
        }
    }

    private void initHomeClass(List<NavigationItem> navigationItems) {
        NavigationItem homeclass = new NavigationItem();
        homeclass.setResId(R.drawable.selector_home_home);
        homeclass.setName(getString(R.string.cap_bb_menu_main));
        homeclass.setFragment(new HomeFragment());
        navigationItems.add(homeclass);
    }

    /**
     * 按fragment名称切换底栏
     *
     * @param fragmentName
     */
    public void jumpToFragment(String fragmentName) {
        // The tab is looked up by name rather than by a fixed index, because optional tabs shift
        // positions; this class passes the fragment's simple class name.
        navigationBottomBar.setSelected(navigationBottomBar.getFragmentIndex(fragmentName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZhugeSDK.getInstance().flush(getApplicationContext()); // 将事件实时发往服务器
    }

    /**
     * 创建fragment
     *
     * @param containerViewId
     * @param fragment
     */
    private void replaceFragment(int containerViewId, Fragment fragment) {
        // commitAllowingStateLoss lets the replacement go through after the activity has saved its
        // state, where commit would throw IllegalStateException; such a change can be lost if the
        // activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceLog.i("MainActivity onResume");
        track();
        TrackUtils.onPageStart(TAG);
        TrackUtils.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TraceLog.i("MainActivity onNewIntent");
        // setIntent makes later getIntent calls return this intent instead of the original launch
        // intent.
        setIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            TraceLog.i(" push bundle msg for MainActivity onNewIntent is   " + extras.getString("message"));
            PushMsgProxy.getGetInstance().jumpToTarget(this, extras);
        }
        // The old tab views are cleared and the tabs are rebuilt with new fragment instances.
        // Login, contract and flag conditions are read again, and the selection goes back to home
        // at index 0.
        navigationBottomBar.clearChildView();
        initTabs();
    }

    private void selectFragment(NavigationItem navigationItem) {
        TraceLog.i();
        replaceFragment(R.id.content_frame, navigationItem.getFragment());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackUtils.onPause(this);
        TrackUtils.onPageEnd(TAG);
    }

    /**
     * 点击2次退出程序应用
     */
    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();
        // Example: a stored time of 6,000 ms and a press at 10,000 ms gives 4,000 > 3,000, so only
        // the time is stored; a further press at 12,000 ms gives 2,000 and finishes. The default
        // back handling is never called.
        if ((mNowTime - mPressedTime) > EXIT_TIME_LIMIT) {//比较两次按键时间差
            mPressedTime = mNowTime;
        } else {
            finish();
        }
    }

    private NavigationBottomBar.OnTabSelectedListener onTabSelectedListener = new NavigationBottomBar.OnTabSelectedListener() {

        @Override
        public boolean onTabSelected(NavigationItem navigationItem) {
            boolean isToJump = true;
            TraceLog.i("navigationItem.getFragment().getClass().getName():" + navigationItem.getFragment().getClass().getName());
            // In client status 4, any tab other than home is refused: the bar switches to home,
            // the login screen opens and false is returned. Home itself falls through to default,
            // because the break sits inside the if, so it is shown normally.
            switch (TutorUtils.getClientStatus()) {
                case 4:
                    if (!(navigationItem.getFragment() instanceof HomeFragment)) {
                        jumpToFragment(HomeFragment.class.getSimpleName());
                        TraceLog.i();
                        isToJump = false;
                        ActivityJumpProxy.jumpToLogin(MainActivity.this);
                        break;
                    }
                default:
                    selectFragment(navigationItem);
                    break;
            }
            return isToJump;
        }
    };

    /**
     * 已登录时更新有效合约
     */
    private void track() {
        if (UserDataUtils.isLogin()) {
            UserInfoTool.updateEffectiveContract();
        }
    }

    @Override
    public void showDialog(LessonChangeData advData) {
        // Only the first Data entry is used, and a null or empty list shows nothing.
        if (advData != null && advData.Data != null && advData.Data.size() > 0) {
            final LessonChangeData.ActivityDetailInfo activityDetail = advData.Data.get(0).ActivityDetail;
            // The dialog is posted one second later through a Handler bound to the calling
            // thread's looper. The activity type is read from the config when the post runs, not
            // when showDialog is called.
            new Handler().postDelayed(() -> {
                // Type "3" shows the lesson-change dialog, whose confirm reports the notice
                // number; any other type shows the annual-report dialog.
                if ("3".equals(AppConfigUtils.getConfig().getGetActivityType())) {
                    JrPhoneDialog.showChangeLessonDialog(MainActivity.this, activityDetail, view -> {
                        if (advModule != null) {
                            advModule.postAdvOk(activityDetail.NoticeNo);
                        }
                    }, null);
                } else {
                    JrPhoneDialog.showAnnualReportDialog(this, R.layout.dialog_annual_review_promotion, activityDetail, v -> {
                        if (advModule != null) {
                            // The entry's ActivityType, parsed with Integer.valueOf, is reported
                            // together with its ActivityID. The jump URL then opens in a web view,
                            // with share data attached only when IsShare is set.
                            advModule.postAdvOk(Integer.valueOf(advData.Data.get(0).ActivityType), advData.Data.get(0).ActivityID);
                            ShareObject shareObject = null;
                            if (activityDetail.IsShare) {
                                shareObject = ShareObject.create(activityDetail.ShareUrl, activityDetail.ShareIcon, activityDetail.ShareTitle, activityDetail.ShareDesc);
                            }
                            WebViewData webViewData = WebViewData.build(activityDetail.jumpUrl, activityDetail.NativeTitle, true, shareObject);
                            ActivityJumpProxy.showWebViewActivity(this, webViewData);

                            TrackUtils.customTrack(getApplicationContext(), "首页", "首页弹窗");
                        }
                    });
                }
            }, 1000);
        }
    }
}
