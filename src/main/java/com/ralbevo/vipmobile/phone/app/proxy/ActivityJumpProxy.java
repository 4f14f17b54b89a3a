/*
 * Static helpers that build Android Intents and open screens, so callers reach a page with one
 * call instead of setting extras themselves. Most methods create an Intent for a fixed target
 * class, attach extras under string keys that the target must read by the same names, and call
 * startActivity on the given Context. A few route another way: tab switches go through
 * MainActivity.jumpToFragment, classroom entry through SessionRoomControl, recorded playback
 * through LessonUtils and URL handling through WebJumpProxy. No state is kept between calls.
 */
package com.ralbevo.vipmobile.phone.app.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.selmelia.tutormeetcloud.play.TutorMeetPlusPlayActivityV2;
import com.selmelia.tutormeetcloud.playback.TutorMeetPlusPlaybackActivity;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.learn.SetLearnTargetActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.detail.CourseDetailNewActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord.MaterialWordPreviewActivity;
import com.ralbevo.vipmobile.phone.app.business.home.OxfordLessonFragment;
import com.ralbevo.vipmobile.phone.app.business.home.openclass.OpenClassActivity;
import com.ralbevo.vipmobile.phone.app.business.home.story.ChestAllActivity;
import com.ralbevo.vipmobile.phone.app.business.home.storybook.StoryBookDetailActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonNewFragment;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.lessons.bookedold.BookedCourseDetailActivity;
import com.ralbevo.vipmobile.phone.app.business.liveclass.FreeLiveClassActivity;
import com.ralbevo.vipmobile.phone.app.business.liveclass.FreeLiveClassDetailActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.business.loginv2.SmsLoginActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.mathgame.MathGameActivity;
import com.ralbevo.vipmobile.phone.app.business.register.register.verify.RegisterPhoneVerifyActivity;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.setting.UpgradeAppActivity;
import com.ralbevo.vipmobile.phone.app.business.web.FreeLiveClassDetailWebAct;
import com.ralbevo.vipmobile.phone.app.business.web.FreeLiveCourseListWebAct;
import com.ralbevo.vipmobile.phone.app.business.web.LearnReportWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.RecommendWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.WonderfulReviewWebAct;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.MaterialWordData;
import com.ralbevo.vipmobile.phone.app.data.center.LStudyTargetParamer;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;
import com.selvilia.view.main.home.storybook.StoryBookActivity;

import java.util.ArrayList;

/**
 * 页面跳转代理类
 */
public class ActivityJumpProxy {

    /**
     * activity 跳转
     * @param context
     * @param targetActivity
     */
    public static final void startActivity(Context context, @NonNull Class<?> targetActivity) {

        // Both arguments are dereferenced for the log message, so a null context or class throws
        // before any navigation takes place.
        LogUtils.i("jump activity", "###sourceActiviy###==" + context.toString() + "####targetActivity###==" + targetActivity.toString());
        Intent intent = new Intent(context, targetActivity);
        context.startActivity(intent);

    }

    /**
     * activity 跳转带Bundle参数
     * @param context
     * @param bundle
     * @param targetActivity
     */
    public static final void startActivity(Context context, @NonNull Bundle bundle, @NonNull Class<?> targetActivity) {
        LogUtils.i("jump activity", "###sourceActiviy###==" + context.toString() + "####targetActivity###==" + targetActivity.toString() + "### Bundle param ###==" + bundle.toString());
        Intent intent = new Intent();
        // The bundle's entries are copied into the intent. The class can be set afterwards because
        // both only need to be in place before startActivity.
        intent.putExtras(bundle);
        intent.setClass(context, targetActivity);
        context.startActivity(intent);
    }

    /**
     * 跳转到听力界面
     *
     * @param meterial
     */
    public static void showMaterialWordPreview(BaseActivity activity,
                                               String meterial, String sessionPeriod, int sessionType) {
        MaterialWordData materialWordData = new MaterialWordData();
        // Opens the preview on the first tab, index 0; the overload below lets the caller pick the
        // tab instead.
        materialWordData.setSelectedIndex(0);
        materialWordData.setMaterialSn(meterial);
        materialWordData.setSessionType(sessionType);
        // sessionPeriod must be a decimal integer string, for example "30" becomes 30. A null or
        // non-numeric value throws NumberFormatException before the preview opens.
        materialWordData.setSessionPeriod(Integer.parseInt(sessionPeriod));
        MaterialWordPreviewActivity.navigateSelf(activity, materialWordData);

    }

    /**
     * 跳转到听力界面，带有选中状态
     *
     * @param meterial
     * @param selectedIndex 选中的tab位
     */
    public static void showMaterialWordPreview(BaseActivity activity,
                                               String meterial, String sessionPeriod, int sessionType, int selectedIndex) {
        MaterialWordData materialWordData = new MaterialWordData();
        // Same steps as the overload above except the tab index, which is passed straight through
        // without a range check.
        materialWordData.setSelectedIndex(selectedIndex);
        materialWordData.setMaterialSn(meterial);
        materialWordData.setSessionType(sessionType);
        materialWordData.setSessionPeriod(Integer.parseInt(sessionPeriod));
        MaterialWordPreviewActivity.navigateSelf(activity, materialWordData);

    }

    /**
     * 进入上课页面
     *
     * @param sessionSn
     * @param materialSn
     * @param timestamp
     */
    public static void enterRoom(BaseActivity context, String sessionSn, String materialSn, String timestamp) {
        // timestamp is compared with System.currentTimeMillis, so it must be an epoch-millisecond
        // string; a non-numeric value throws NumberFormatException here.
        long currentTime = System.currentTimeMillis();
        long startTime = Long.parseLong(timestamp);
        SessionRoomControl control = new SessionRoomControl(context);
        // isJumpIn is true only while the session has not started, for example now 5,000 ms and
        // start 65,000 ms gives true. At or after the start it is false.
        boolean isJumpIn = currentTime < startTime;
        control.enterSessionRoom(sessionSn, materialSn, isJumpIn, startTime);
    }


    /**
     * 跳转到已约课程
     */
    public static void showBookedCourse(BaseActivity activity) {
        // Only MainActivity can switch to the lesson tab. From any other activity this call does
        // nothing and has no fallback. The tab is named by the fragment's simple class name.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).jumpToFragment(LessonNewFragment.class.getSimpleName());
        }
    }


    /**
     * 跳转到牛津课列表页面
     */
    public static void showOxfordBookList(BaseActivity activity) {
        // Same pattern as showBookedCourse; outside MainActivity the call is silently ignored.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).jumpToFragment(OxfordLessonFragment.class.getSimpleName());
        }
    }

    /**
     * 跳转到课程详情页面
     *
     * @param sessionSn
     */
    public static void showCourseDetailActivity(BaseActivity activity, String sessionSn) {
        // Kept as a pass-through so existing callers reach the V2 detail screen without changes.
        showCourseDetailActivityV2(activity,sessionSn);
    }

    /**
     * 课程详情
     * @param activity
     * @param sessionSn
     */
    public static void showCourseDetailActivityV2 (BaseActivity activity, String sessionSn){

        Intent intent = new Intent();
        intent.setClass(activity, CourseDetailNewActivity.class);
        // The session serial travels under the key "session", which CourseDetailNewActivity must
        // read by that exact name.
        intent.putExtra("session",sessionSn);
        activity.startActivity(intent);
    }
    /**
     * 跳转到已约课程--课程介绍页
     *
     * @param activity
     * @param data
     */
    public static void showCourseIntroduction(Context activity, BookedCourseData.Data data) {
        // A null session serial ends the call without opening anything. data itself must not be
        // null or this line throws.
        if (null == data.getSessionSn())
            return;
        int type = data.getSessionType();
        // Session types 10, 20 and 93 get no introduction page here, so the method returns
        // silently for them.
        if (type == 10 || type == 20 || type == 93) {
            return;
        }
        Intent intent = new Intent(activity, BookedCourseDetailActivity.class);
        intent.putExtra("sessionSn", data.getSessionSn());
        intent.putExtra("consultantName", data.getConsultantName());
        // tv_status becomes true only for a non-lobby session whose start time passes
        // CalendarUtils.inThreeMinutes; a lobby session always gets false.
        boolean isLobbySession = SessionUtils.isLobbySession(data.getSessionType());
        boolean isShowInRoom = !isLobbySession && CalendarUtils.inThreeMinutes(data.getStartTime());
        if (isShowInRoom) {
            intent.putExtra("tv_status", true);
        } else {
            intent.putExtra("tv_status", false);
        }
        // The whole Data object is also attached as a Parcelable under key_data, alongside the
        // separate sessionSn and consultantName extras.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_data", data);
        intent.putExtras(bundle);
        // The logged value is inThreeMinutes alone, without the lobby check, so the log can say
        // true while tv_status is false.
        TraceLog.i("是否显示旁听按钮:" + CalendarUtils.inThreeMinutes(data.getStartTime()));
        activity.startActivity(intent);
    }

    /**
     * 跳转到已约课程--课程详情页
     */
    public static void showCourseBookedDetail(Context context, String session_sn) {
        // Only the session serial is passed, so this screen opens without the key_data,
        // consultantName or tv_status extras that showCourseIntroduction adds.
        Intent intent = new Intent(context, BookedCourseDetailActivity.class);
        intent.putExtra("sessionSn", session_sn);
        context.startActivity(intent);
    }


    /**
     * 打开webview
     *
     * @param context
     * @param pWebData
     */
    public static void showWebViewActivity(Context context, WebViewData pWebData) {
        Intent intent = new Intent();
        // WEBVIEW_KEY is the extra name used for WebViewData by every web screen this class opens.
        intent.putExtra("WEBVIEW_KEY", pWebData);
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开 精彩回顾
     *
     * @param context
     * @param pWebData
     */
    public static void jumpToWonderfulWebAct(Context context, WebViewData pWebData) {
        Intent intent = new Intent();
        // Same WEBVIEW_KEY contract as showWebViewActivity, only the target activity differs.
        intent.putExtra("WEBVIEW_KEY", pWebData);
        intent.setClass(context, WonderfulReviewWebAct.class);
        context.startActivity(intent);
    }

    /**
     * 打开 推荐好友
     *
     * @param context
     * @param pWebViewData
     */
    public static void showRecommendWebAct(Context context, WebViewData pWebViewData) {
        Intent intent = new Intent();
        // Same WEBVIEW_KEY contract, aimed at the recommend screen.
        intent.putExtra("WEBVIEW_KEY", pWebViewData);
        intent.setClass(context, RecommendWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到免费直播课列表网页
     *
     * @param context
     * @param webViewData
     */
    public static void jumpToFreeCourseListWebAct(Context context, WebViewData webViewData) {
        Intent intent = new Intent();
        // Same WEBVIEW_KEY contract, aimed at the free course list web screen.
        intent.putExtra("WEBVIEW_KEY", webViewData);
        intent.setClass(context, FreeLiveCourseListWebAct.class);
        context.startActivity(intent);
    }


    /**
     * 跳转到免费直播课列表
     *
     * @param context
     */
    public static void jumpToFreeCourseListAct(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FreeLiveClassActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到免费直播课详情网页
     *
     * @param context
     * @param webViewData
     */
    public static void jumpToFreeCourseDetailWebAct(Context context, WebViewData webViewData) {
        Intent intent = new Intent();
        intent.putExtra("WEBVIEW_KEY", webViewData);
        intent.setClass(context, FreeLiveClassDetailWebAct.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到免费直播课详情页
     *
     * @param context
     * @param sessionId cloudsn
     */
    public static void jumpToFreeCourseDetailAct(Context context, int sessionId) {
        Intent intent = new Intent();
        // The int id goes under KEY_CLOUDSN as an int extra, so the detail screen must read it as
        // an int, not a string.
        intent.putExtra("KEY_CLOUDSN", sessionId);
        intent.setClass(context, FreeLiveClassDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到课程咨询老师在线聊天的网页
     *
     * @param context
     */
    public static void jumpToTutorChatWebAct(Context context) {
        AppConfigData.JsonResultBean configData = AppConfigUtils.getConfig();
        // With no loaded config the base URL falls back to an empty string, so the result is just
        // "&clientid=" followed by the encrypted client serial.
        String courseConsultingUrl = configData == null ? "" : configData.getCourseConsulting();
        String clientIdSn = UserInfoTool.getEncrptyClientSn();
        String joinCharacter = "&";
        // The client id is always joined with "&", whatever the configured URL already contains.
        String url = courseConsultingUrl + joinCharacter +"clientid=" + clientIdSn;
        WebViewData webData = WebViewData.build(url, "VipJr课程咨询", true);
        // The built URL goes through the same CommonWebViewActivity route as any other web page.
        showWebViewActivity(context, webData);
    }

    /**
     * 学习报告
     *
     * @param context
     * @param webViewData
     */
    public static void jumpToLearnReportAct(Context context, WebViewData webViewData) {
        Intent intent = new Intent();
        // Same WEBVIEW_KEY contract, aimed at the learning report screen.
        intent.putExtra("WEBVIEW_KEY", webViewData);
        intent.setClass(context, LearnReportWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置学习目标
     *
     * @param context
     * @param type
     * @param paramer LStudyTargetParamer
     */
    public static void showSetLearnTarget(Context context, int type, LStudyTargetParamer paramer) {
        Intent intent = new Intent(context, SetLearnTargetActivity.class);
        // Both extra names come from SetLearnTargetActivity's companion object, so sender and
        // receiver share one definition. Passing paramer to putExtra requires LStudyTargetParamer
        // to be Parcelable or Serializable.
        intent.putExtra(SetLearnTargetActivity.Companion.getCLASS_TYPE(), type);
        intent.putExtra(SetLearnTargetActivity.Companion.getCLASS_LEARN_TARGET_COUNT(), paramer);
        context.startActivity(intent);
    }

    /**
     * 跳转：url
     * @param url
     * @return 是否已处理该url
     */
    public static boolean overUrlLoading(BaseActivity activity, WebView view, String url) {
        // Returns true for a null or empty url, for tel: links dialed through TutorUtils.callLine,
        // and for any URL WebJumpProxy can parse into a jump. The view argument is not read.
        boolean flag = true;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("tel:")) {
                TutorUtils.callLine(activity, url);
            }else{
                // Any URL other than tel: is handed to WebJumpProxy, which decides whether it maps
                // to an in-app screen.
                WebJumpProxy.ParseResult result = WebJumpProxy.parseUrl(url);
                if(result != null){
                    WebJumpProxy.jumpActivity(activity,result);
                }else{
                    // false is returned only when parseUrl gives null, so the caller knows the URL
                    // was not handled here.
                    return flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * 跳转注册
     * @param activity
     */
    public static void jumpRegister(BaseActivity activity) {
        Intent intent = new Intent(activity, RegisterPhoneVerifyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 登陆 -- 短信登陆页
     * @param context
     */
    public static void jumpSmsVerifyCodeLoginAct(Context context){
        Intent intent = new Intent(context, SmsLoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * 未登录跳转到登陆
     */
    public static boolean checkJumpLogin(Context context) {
        // Returns true only after the login screen has been started, so the caller can skip its
        // own navigation; any other status returns false with no side effect.
        boolean isJumpToLogin = false;
        // 4: 游客状态
        if (TutorUtils.getClientStatus() == 4) {
            TraceLog.i();
            ActivityJumpProxy.jumpToLogin(context);
            isJumpToLogin = true;
        }
        return isJumpToLogin;
    }

    /**
     * 登陆
     * @param context
     */
    public static void jumpToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivityV2.class);
        context.startActivity(intent);
    }

    /**
     * Opens the full chest list, optionally filtered by category name.
     */
    public static void jumpChestAllActivity(Context context,String categorySeoName) {
        Intent intent = new Intent(context, ChestAllActivity.class);
        // A null or empty category is left out entirely, so ChestAllActivity sees no
        // CategorySeoName key rather than an empty one.
        if (!TextUtils.isEmpty(categorySeoName)) {
            intent.putExtra("CategorySeoName", categorySeoName);
        }
        context.startActivity(intent);
    }

    public static void jumpChestAllActivity(Context context,ArrayList<Integer> freeType) {
        Intent intent = new Intent(context, ChestAllActivity.class);
        // The ArrayList is stored as a Serializable extra under freetype; a null list is still
        // put, as a null value.
        intent.putExtra("freetype", freeType);
        context.startActivity(intent);
    }


    /**
     * Combines both overloads above: the category is optional and the freetype list is always put.
     */
    public static void jumpChestAllActivity(Context context,String categorySeoName, ArrayList<Integer> freeType) {
        Intent intent = new Intent(context, ChestAllActivity.class);
        if (!TextUtils.isEmpty(categorySeoName)) {
            intent.putExtra("CategorySeoName", categorySeoName);
        }
        intent.putExtra("freetype", freeType);
        context.startActivity(intent);
    }

    /**
     * 公开课全部列表界面
     * @param context
     * @param param  选择的具体  分类名称
     */
    public static void jumpToOpenClassAllAct(Context context,String param) {
        Intent intent = new Intent(context, OpenClassActivity.class);
        // The chosen category name goes under KEY_SELECTED even when it is null or empty.
        intent.putExtra("KEY_SELECTED", param);
        context.startActivity(intent);
    }

    /**
     * 跳转到 课程回放
     * @param context
     * @param id
     * @param sessionId
     *
     */
    public static void jumpToSessionRoomRecorded(Context context, String id, String sessionId,String classstarttime) {
        // Logs the start time, then leaves all playback setup to
        // LessonUtils.startSessionRoomRecorded.
        TraceLog.i("classstarttime="+classstarttime);
        LessonUtils.startSessionRoomRecorded(context, id, sessionId,classstarttime);
    }

    /**
     * 跳转到绘本列表
     * @param context
     */
    public static void jumpToStoryBookAct(Context context) {
        Intent intent = new Intent(context, StoryBookActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到绘本详情
     * @param context
     */
    public static void jumpToStoryBookDetailAct(BaseActivity context, String msn, Boolean isJunior) {
        Intent intent = new Intent();
        intent.setClass(context, StoryBookDetailActivity.class);
        // Both extra names come from StoryBookDetailActivity's companion object.
        intent.putExtra(StoryBookDetailActivity.Companion.getSTORY_BOOK_MSN(), msn);
        // isJunior is a boxed Boolean, so Java picks putExtra's Serializable overload; a null
        // value is stored as null instead of throwing on unboxing.
        intent.putExtra(StoryBookDetailActivity.Companion.getSTORY_BOOK_JUNIOR(), isJunior);
        context.startActivity(intent);
    }

    /**
     * 跳转到TutorMeetPlus上课
     * @param context
     * @param token
     */
    public static void jumpTutorMeetPlus(Context context, String token, int roomType) {

        // The v1 classroom (SienaConfig, TutorMeetPlusPlayActivity) is left out: TM2 takes its lessons.
        Intent intent = new Intent(context, TutorMeetPlusPlayActivityV2.class);
        // The token travels under the key userId, and roomType is passed through unchanged.
        intent.putExtra("userId",token);
        intent.putExtra("roomType",roomType);
        // The intent is built first but started only for a non-empty token, so a null or empty
        // token makes the whole call a silent no-op.
        if (!TextUtils.isEmpty(token))
        context.startActivity(intent);
    }

    /**
     * Same steps as jumpTutorMeetPlus, with the same target, extras and empty-token guard.
     */
    public static void jumpTutorMeetPlus2(Context context, String token, int roomType) {

        Intent intent = new Intent(context, TutorMeetPlusPlayActivityV2.class);
        intent.putExtra("userId",token);
        intent.putExtra("roomType",roomType);
        if (!TextUtils.isEmpty(token))
            context.startActivity(intent);
    }

    /**
     * 跳转到数学游戏
     * @param context
     */
    public static void jumpMathGameAct(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MathGameActivity.class);
        context.startActivity(intent);
    }


    /**
     * Opens the playback screen for a recorded session.
     */
    public static void jumpTutorMeetPlus2Video(Context context, String url) {

        Intent intent = new Intent(context, TutorMeetPlusPlaybackActivity.class);
        // The playback URL uses the same userId key that the live classroom uses for its token.
        // Unlike the live entry, an empty value still opens the screen.
        intent.putExtra("userId",url);
        context.startActivity(intent);
    }

    /**
     * 升级页
     * @param context
     */
    public static void jumpUpgradePage(Context context){
        // Plain launch with no extras; the upgrade screen has to get any version details
        // elsewhere.
        Intent intent = new Intent();
        intent.setClass(context, UpgradeAppActivity.class);
        context.startActivity(intent);
    }
}
