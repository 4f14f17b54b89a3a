package com.ralbevo.vipmobile.phone.app.proxy;

import android.net.Uri;
import android.text.TextUtils;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.guide.GuideActivity;
import com.ralbevo.vipmobile.phone.app.business.home.cloudcourse.CloudCourseManager;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.business.setting.SettingHelper;
import com.ralbevo.vipmobile.phone.app.business.web.FreeLiveClassDetailWebAct;
import com.ralbevo.vipmobile.phone.app.business.web.FreeLiveCourseListWebAct;
import com.ralbevo.vipmobile.phone.app.business.web.LearnReportWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.RecommendWebActivity;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2;
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceType;
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.manager.business.OxfordSpeechWonderRevManager;
import com.ralbevo.vipmobile.phone.app.manager.business.RegisterAndForgetPwdWebManager;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has only static members and no shared state, so each call works entirely from the string or
 * ParseResult passed in.
 */
public class WebJumpProxy {

    /**
     * parseUrl checks for this prefix, and parseVipProtocol strips it by its length of 10
     * characters, so the scheme name starts right after it.
     */
    public static final String RALBEVO = "ralbevo://";

    public static ParseResult parseUrl(String path) {
        TraceLog.i(path);
        ParseResult parseResult = null;
        if (path.startsWith("http") || path.startsWith("https")) {
            return parseResult;
        } else if (path.startsWith(RALBEVO)) {
            parseResult = parseVipProtocol(path, RALBEVO);
        }
        return parseResult;
    }

    // url协议类型
    public interface SchemeType {
        /**
         * jumpActivity's switch compares these values with the parsed scheme using exact,
         * case-sensitive String equality. So "freeliveclass" and "freeLiveClass" are two different
         * schemes with different handling.
         */
        String BOOKED_COURSE = "lesson";
        String COURSE_DETAIL = "coursedetail";
        String SESSION_ROOM = "sessionroom";
        String MATERIAL_WORD_PREVIEW = "materialwordpreview";
        String PLAY_VIDEO = "video";
        String ENGLISH_READING = "englishreadings";
        String REGISTER_SCHEME = "register";
        String COMMON_LOGIN = "common";
        String LEARN_REPORT = "learningReport";
        String ANNUAL_REPORT = "annualreport";
        String RECOMMEND = "recommend";//推荐给朋友
        String FREELIVECLASS_ROOM = "freeliveclass"; //进入免费直播间
        String FREELIVECLASS = "freeLiveClass";//免费直播域
        String FREELIVECLASSDETAIL = "opencourse"; //免费课程列表和详情


        //====web promotion=====
        String STORY_BOOK = "storebook";
        /**
         * The scheme "chest" opens the resource list filtered by FreeResourceType's English type,
         * not by any story-specific type.
         */
        String BEDTIME_STORY = "chest";
        String MATH_GAME = "math";
        String PUBLIC_SESSION = "publicsession";
        String INVITING_FRIEND = "invitingfriend";
        String WONDERFUL_REVIEW = "wonderfulreview";
        String CLOUDCOURDE = "cloudcourse";
    }

    // 页面动作
    public interface PageAction {
        // lesson
        String SHOW_BOOKED_COURSE = "showbookinglist";
        /**
         * These values are matched against the parsed page label. The same value can lead to
         * different screens under different schemes: "more", for example, is handled by the
         * storebook, math, chest, publicsession and cloudcourse schemes.
         */
        String SHOW_OXFORD_BOOK = "navigateoxfordbooklist";
        String SHOW_VIDEO = "play";

        // coursedetail
        String SHOW_OXFORD = "showoxford";
        String SHOW_SPECIAL_IMPROVE = "showspecialimprove";
        String SHOW_CREAM_LECTURE = "showcreamlecture";

        // materialwordpreview
        String SHOW_MATERIAL = "showmaterial";

        // sessionroom
        String ENTER = "enter";

        String BEFORE_CLASS = "beforeclass";

        //common
        String LOGIN_PAGE_ACTION = "login";
        String FINISH_SELF = "finishself";
        String LOGIN_NEW_PAGE_ACTICON = "loginToHomepage";

        String SHARE_PAGE_ACTION = "share";
        String SEETING_WEEK_TARGET_PAGE_ACTION = "settingWeekTarget";
        String DAILYSENTENCE_PAGE_ACTION = "dailysentence";
        String SITUATIONDIALOGUE_PAGE_ACTION = "situationdialogue";
        String ENGLISHFUN_PAGE_ACTION = "englishfun";
        String BEDTIMESTORY_PAGE_ACTION = "bedtimestory";
        String INTERESTINGENGLISH_PAGE_ACTION = "interestingenglish";
        String STUDYABROADRESOURCE_PAGE_ACTION = "studyabroadresources";

        String DETAIL_PAGE_ACTION = "detail";

        String ENTER_ROOM_ACTION = "enterroom";

        //====web promotion====
        String SHOW = "show";
        String MORE_PAGE_ACTION = "more";
        String MATH_GAME = "game";

    }

    /**
     * Builds the share payload from the url, picUrl, title and content arguments. Each one is
     * URL-decoded because parseVipProtocol stores argument values exactly as they appear in the
     * link.
     */
    private static ShareObject getShareObj(ParseResult prasedStr) {
        ShareObject shareObj = ShareObject.create(Uri.decode(prasedStr.args.get("url")),
                Uri.decode(prasedStr.args.get("picUrl")), Uri.decode(prasedStr.args.get("title")),
                Uri.decode(prasedStr.args.get("content")));
        return shareObj;

    }

    /**
     * Dispatches first on scheme, then on page label. An unknown scheme, an unknown page label or
     * a missing required argument makes the call do nothing. Several branches call methods on
     * activity directly, such as finish, getApplicationContext or instanceof checks, so activity
     * must be non-null for those branches.
     */
    public static void jumpActivity(BaseActivity activity, ParseResult parseResult) {
        switch (parseResult.schema) {
            case SchemeType.SESSION_ROOM: {
                if (PageAction.ENTER.equals(parseResult.pageLabel)) {
                    String courseId = parseResult.args.get("sessionSn");
                    String eventType = parseResult.args.get("materialSn");
                    String bussDateStr = parseResult.args.get("sessionBeginDateTS");
                    // sessionSn, materialSn and sessionBeginDateTS must all be present and
                    // non-empty, or the link is silently ignored. The local names shift meaning:
                    // sessionSn goes into courseId and materialSn into eventType.
                    if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(eventType) && !TextUtils.isEmpty
                            (bussDateStr)) {
                        ActivityJumpProxy.enterRoom(activity, courseId, eventType, bussDateStr);
                    }
                }
                break;
            }
            case SchemeType.BOOKED_COURSE: {
                if (PageAction.SHOW_BOOKED_COURSE.equals(parseResult.pageLabel)) {
                    ActivityJumpProxy.showBookedCourse(activity);
                } else if (PageAction.SHOW_OXFORD_BOOK.equals(parseResult.pageLabel)) {
                    ActivityJumpProxy.showOxfordBookList(activity);
                }
                break;
            }
            case SchemeType.COURSE_DETAIL: {
                // showoxford and showspecialimprove open the same detail screen, showcreamlecture
                // opens the V2 screen, and beforeclass opens the booked-course detail. All of them
                // read sessionSn, which is null if the link omits it.
                if (PageAction.SHOW_OXFORD.equals(parseResult.pageLabel) || PageAction.SHOW_SPECIAL_IMPROVE.equals
                        (parseResult.pageLabel)) {
                    String sessionSn = parseResult.args.get("sessionSn");
                    ActivityJumpProxy.showCourseDetailActivity(activity, sessionSn);
                } else if (PageAction.SHOW_CREAM_LECTURE.equals(parseResult.pageLabel)) {
                    String sessionSn = parseResult.args.get("sessionSn");
                    ActivityJumpProxy.showCourseDetailActivityV2(activity, sessionSn);
                } else if (PageAction.BEFORE_CLASS.equals(parseResult.pageLabel)){
                    String sessionSn = parseResult.args.get("sessionSn");
                    ActivityJumpProxy.showCourseBookedDetail(activity, sessionSn);
                }
                break;
            }
            case SchemeType.MATERIAL_WORD_PREVIEW: {
                if (PageAction.SHOW_MATERIAL.equals(parseResult.pageLabel)) {
                    String materialSn = parseResult.args.get("materialSn");
                    String courseType = parseResult.args.get("sessionPeriod");
                    String otmFlag = parseResult.args.get("sessionType");
                    // materialSn and sessionPeriod are required; sessionType is optional.
                    if (TextUtils.isEmpty(materialSn) || TextUtils.isEmpty(courseType)) {
                        return;
                    }
                    if (TextUtils.isEmpty(otmFlag)) {
                        // Without a sessionType argument, the preview opens with the fixed session
                        // type 71.
                        ActivityJumpProxy.showMaterialWordPreview(activity, materialSn, courseType, 71);
                    } else {
                        int sessionType;
                        try {
                            // A non-numeric sessionType such as "abc" is logged, and the whole
                            // call returns without opening anything; it does not fall back to 71.
                            sessionType = Integer.parseInt(otmFlag);
                        } catch (NumberFormatException e) {
                            TraceLog.e(e.getMessage());
                            return;
                        }
                        ActivityJumpProxy.showMaterialWordPreview(activity, materialSn, courseType, sessionType);
                    }
                }
                break;
            }
            case SchemeType.PLAY_VIDEO: {
                String pageLabel = parseResult.pageLabel;
                if (PageAction.SHOW_VIDEO.equals(pageLabel)) {
                    String url = parseResult.args.get("url");
                    // The url argument is passed to the web view as it appears in the link,
                    // without decoding.
                    WebViewData data = WebViewData.build(url, true);
                    ActivityJumpProxy.showWebViewActivity(activity, data);
                }
                break;
            }
            //====web promotion jump====
            case SchemeType.STORY_BOOK: {//跳转 绘本故事
                if (PageAction.MORE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    // The jump happens only when checkJumpLogin returns false; when it returns
                    // true, nothing else is done here.
                    if (!ActivityJumpProxy.checkJumpLogin(activity)) {
                        ActivityJumpProxy.jumpToStoryBookAct(activity);
                    }
                } else if (PageAction.DETAIL_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    if (!ActivityJumpProxy.checkJumpLogin(activity)) {
                        String id = parseResult.args.get("materialSn");
                        String bookName = parseResult.args.get("title");
                        ActivityJumpProxy.jumpToStoryBookDetailAct(activity, id, true);
                        HashMap<String, String> map = new HashMap<>();
                        // The "title" argument is used only as tracking data for the banner event.
                        // The detail screen receives materialSn and true.
                        map.put("绘本名称", bookName);
                        TrackUtils.trackData(activity.getApplicationContext(), "首页Banner",
                                "绘本详情", map);
                    }
                }
                break;
            }

            case SchemeType.MATH_GAME: {
                if (PageAction.MORE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    // The math and chest schemes differ only in the single resource type placed in
                    // this list. Both take the screen title from the "tab" argument.
                    ArrayList<Integer> typeLis = new ArrayList<>();
                    typeLis.add(FreeResourceType.INSTANCE.getMath_type());
                    String title = parseResult.args.get("tab");
                    ActivityJumpProxy.jumpChestAllActivity(activity, title, typeLis);
                }
                break;
            }
            case SchemeType.BEDTIME_STORY: {
                if (PageAction.MORE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    ArrayList<Integer> typeLis = new ArrayList<>();
                    typeLis.add(FreeResourceType.INSTANCE.getEnglish_type());
                    String title = parseResult.args.get("tab");
                    ActivityJumpProxy.jumpChestAllActivity(activity, title, typeLis);
                }
                break;
            }

            case SchemeType.PUBLIC_SESSION: {
                if (PageAction.MORE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    String reTypeCid = parseResult.args.get("id");
                    ActivityJumpProxy.jumpToOpenClassAllAct(activity, reTypeCid);
                } else if (PageAction.DETAIL_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    String fileName = parseResult.args.get("filename");
                    String courseName = parseResult.args.get("title");
                    // Only the recording's filename is passed; the other two parameters get empty
                    // strings. The title is used only for tracking.
                    ActivityJumpProxy.jumpToSessionRoomRecorded(activity, fileName, "", "");
                    TrackUtils.customTrack(activity.getApplicationContext(), "推荐公开课录像", courseName);
                }
                break;
            }

            case SchemeType.REGISTER_SCHEME: {
                if (PageAction.LOGIN_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    // Any open GuideActivity and LoginActivityV2 instances are closed before
                    // either login path below runs.
                    ActivityManagerUtils.finishActivityclass(GuideActivity.class);
                    ActivityManagerUtils.finishActivityclass(LoginActivityV2.class);
                    // Without a ticket, the user goes to the normal login screen and the current
                    // activity finishes. With a ticket, login completes through
                    // RegisterAndForgetPwdWebManager using the ticket and clientSn, which may be
                    // null if absent.
                    if (TextUtils.isEmpty(parseResult.args.get("ticket"))) {
                        ActivityJumpProxy.jumpToLogin(activity);
                        activity.finish();
                    } else {
                        RegisterAndForgetPwdWebManager.loginFromRegisterH5(activity, parseResult.args.get("ticket"), parseResult.args.get("clientSn"));
                    }
                }
                break;
            }

            case SchemeType.LEARN_REPORT: {
                if (PageAction.SHARE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    String paramsYear = parseResult.args.get("year");
                    String paramsMonth = parseResult.args.get("month");

                    // Year and month are applied only when the current screen is a
                    // LearnReportWebActivity; from any other activity this link has no effect.
                    if (activity != null && activity instanceof LearnReportWebActivity) {
                        LearnReportWebActivity activitys = (LearnReportWebActivity) activity;
                        activitys.setUrlParmars(paramsYear, paramsMonth);
                    }
                } else if (PageAction.SEETING_WEEK_TARGET_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    ActivityJumpProxy.showSetLearnTarget(activity, 1, null);
                }
                break;
            }
            case SchemeType.ANNUAL_REPORT: {//学习报告
                if (PageAction.SHARE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    ShareObject shareObj = getShareObj(parseResult);
                    // Targets the same activity as learningReport, but hands over a whole decoded
                    // ShareObject instead of year and month strings.
                    if (activity != null && activity instanceof LearnReportWebActivity) {
                        LearnReportWebActivity activitys = (LearnReportWebActivity) activity;
                        activitys.setUrlParmars(shareObj);
                    }
                }
                break;
            }
            case SchemeType.RECOMMEND: {//推荐给朋友,url,picurl,title
                if (PageAction.SHARE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    ShareObject shareObj = getShareObj(parseResult);
                    // The log decodes url and picUrl but prints title and content as raw encoded
                    // text.
                    TraceLog.i("recommend  share protrol:url=" + Uri.decode(parseResult.args.get("url")) + "title="
                            + parseResult.args.get("title") + "picurl=" + Uri.decode(parseResult.args.get("picUrl")) + "content=" +
                            parseResult.args.get("content"));

                    if (activity != null) {
                        if (activity instanceof RecommendWebActivity) {
                            RecommendWebActivity activitys = (RecommendWebActivity) activity;
                            activitys.setUrlParmars(shareObj);
                        }
                    } else {
                        TraceLog.i("activity is null");
                    }
                }
                break;
            }
            case SchemeType.FREELIVECLASS: {
                if (PageAction.LOGIN_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    // The result of checkJumpLogin is not used; the call itself is the whole
                    // action.
                    ActivityJumpProxy.checkJumpLogin(activity);
                }
                break;
            }
            case SchemeType.FREELIVECLASS_ROOM: {//进入直播间
                if (PageAction.ENTER_ROOM_ACTION.equals(parseResult.pageLabel)) {
                    int sessionId;
                    try {
                        // A missing or non-numeric sessionId makes parseInt throw
                        // NumberFormatException. The exception is logged and break ends the case,
                        // so no room is entered.
                        sessionId = Integer.parseInt(parseResult.args.get("sessionId"));
                    } catch (NumberFormatException e) {
                        TraceLog.e(e.getMessage());
                        break;
                    }
                    // The manager is a shared instance obtained from Companion, so initPresenter
                    // is given the current activity before enterSessionRoom runs. courseDate and
                    // fromWhere are passed through as raw strings and are null when absent.
                    CloudCourseManager cloudManager = CloudCourseManager.Companion.getGetInstance();
                    cloudManager.initPresenter(activity);
                    cloudManager.enterSessionRoom(parseResult.args.get("courseDate"),
                            parseResult.args.get("fromWhere"),
                            sessionId,
                            4);
                }
                break;
            }
            case SchemeType.COMMON_LOGIN: {
                // "login" sends the user to the login screen and closes this one. "finishself"
                // only closes it. "loginToHomepage" calls SettingHelper.unLoginOut and does not
                // finish the activity here.
                if (PageAction.LOGIN_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    ActivityJumpProxy.jumpToLogin(activity);
                    activity.finish();
                } else if (PageAction.FINISH_SELF.equals(parseResult.pageLabel)) {
                    activity.finish();
                } else if (PageAction.LOGIN_NEW_PAGE_ACTICON.equals(parseResult.pageLabel)) {
                    SettingHelper settingHelper = new SettingHelper(activity);
                    settingHelper.unLoginOut();
                }

                break;
            }
            case SchemeType.FREELIVECLASSDETAIL:{
                if (PageAction.SHARE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    ShareObject shareObj = getShareObj(parseResult);
                    TraceLog.i("freeliveclass share protrol:url=" + Uri.decode(parseResult.args.get("url")) + "  title="
                            + Uri.decode(parseResult.args.get("title")) + "  picurl=" + Uri.decode(parseResult.args.get("picUrl")) + "  content=" +
                            Uri.decode(parseResult.args.get("content")));

                    if (activity != null) {
                        // The same share payload is accepted by either the free live class detail
                        // page or the course list page; any other activity ignores it.
                        if (activity instanceof FreeLiveClassDetailWebAct){
                            FreeLiveClassDetailWebAct activitys = (FreeLiveClassDetailWebAct) activity;
                            activitys.setUrlParmars(shareObj);
                        }else if (activity instanceof FreeLiveCourseListWebAct){
                            FreeLiveCourseListWebAct activitys = (FreeLiveCourseListWebAct) activity;
                            activitys.setUrlParmars(shareObj);
                        }
                    } else {
                        TraceLog.i("activity is null");
                    }
                }
                break;
            }

            case SchemeType.INVITING_FRIEND: {
                if (PageAction.SHARE_PAGE_ACTION.equals(parseResult.pageLabel)) {
                    ShareObject shareObj = getShareObj(parseResult);
                    // The share goes through the singleton manager and does not use the activity.
                    OxfordSpeechWonderRevManager.INSTANCE.showInviteFriendShare(shareObj);
                }
                break;
            }
            case SchemeType.WONDERFUL_REVIEW: {
                if (PageAction.SHOW.equals(parseResult.pageLabel)) {
                    // consultantName becomes the teacher name. sessionSn and consultantSn are
                    // copied onto a new DataBean through the locals orderSn and statusName; the
                    // bean's other fields are left unset.
                    String teacherName = parseResult.args.get("consultantName");
                    String orderSn = parseResult.args.get("sessionSn");
                    String statusName = parseResult.args.get("consultantSn");
                    SessionInfoDataV2.DataBean mLessonBena = new SessionInfoDataV2.DataBean();
                    mLessonBena.setSessionSn(orderSn);
                    mLessonBena.setConsultantSn(statusName);
                    OxfordSpeechWonderRevManager.INSTANCE.jumpToWonderfulReview(activity, teacherName, mLessonBena);
                }
                break;
            }
            case SchemeType.CLOUDCOURDE: {
                // Unlike other cases, page labels here are compared ignoring case, so "More" or
                // "DETAIL" also match.
                if (PageAction.MORE_PAGE_ACTION.equalsIgnoreCase(parseResult.pageLabel)) {
                    ActivityJumpProxy.jumpToFreeCourseListAct(activity);
                } else if (PageAction.DETAIL_PAGE_ACTION.equalsIgnoreCase(parseResult.pageLabel)) {
                    String courseId = parseResult.args.get("courseId");
                    TraceLog.i("cloudcourse id=" + courseId);
                    // An absent or empty courseId is skipped quietly. A non-numeric one is logged
                    // and ends the case without jumping.
                    if (!TextUtils.isEmpty(courseId)) {
                        int iCourseId;
                        try {
                            iCourseId = Integer.parseInt(courseId);
                        } catch (NumberFormatException e) {
                            TraceLog.e(e.getMessage());
                            break;
                        }
                        ActivityJumpProxy.jumpToFreeCourseDetailAct(activity, iCourseId);
                    }
                }
                break;
            }
        }
    }

    /**
     * Filled only by parseVipProtocol. Every field starts as an empty string or an empty map, so
     * none is null even when parsing stops part-way.
     */
    public static class ParseResult {
        String schema = "";
        String pageLabel = "";
        String fragment = "";
        HashMap<String, String> args = new HashMap<>();

        @Override
        public String toString() {
            // Meant for logging; the labelled parts are joined without separators.
            return "schema:" + this.schema + "pageLable:" + this.pageLabel + "fragment:" + this.fragment + "args:" + this
                    .args.toString();
        }
    }

    /**
     * 原生和webView交互路由协议
     */
    private static ParseResult parseVipProtocol(String path, String port) {
        ParseResult parseResult;
        String schema = "";
        String pageLable = "";
        String fragment = "";
        HashMap<String, String> args = new HashMap<>();
        //ralbevo://lesson/showbookinglist?argsKey=argsValue#fragment
        try {
            // 去掉协议头
            path = path.substring(port.length());

            // 获取协议类型
            int schemaIndex = path.indexOf("/");
            // If no slash follows the prefix, indexOf returns -1 and substring throws. The catch
            // below logs it, and a ParseResult with empty scheme, label, fragment and args is
            // still returned; jumpActivity's switch matches no case for it.
            schema = path.substring(0, schemaIndex);
            path = path.substring(schemaIndex + 1);

            // 获取页面名称
            String  pageStr= path;
            // pageStr is the delimiter that ends the page label: "?" when there is a query,
            // otherwise "#". If neither appears, the whole remaining path is the label and pageStr
            // is that path, so indexOf gives 0 and path stays unchanged.
            if(path.contains("?")){
                pageStr = "?";
            }else if(path.contains("#")){
                pageStr = "#";
            }else{
                pageLable = path;
            }

            int pageLabelIndex = path.indexOf(pageStr);
            if(TextUtils.isEmpty(pageLable)) {
                pageLable = path.substring(0, pageLabelIndex);
            }
            // path now begins with the delimiter, for example "?a=1&b=2#frag", and the branches
            // below choose by its first character.
            path = path.substring(pageLabelIndex);

            if(path.startsWith("?")){
                path = path.substring(1);
                if(path.contains("#")) {
                    // The fragment is taken after the last "#". So "?a=1#x#y" gives fragment "y",
                    // and the remaining query "a=1#x" yields args {a=1#x}.
                    fragment = path.substring(path.lastIndexOf("#") + 1);
                    path = path.substring(0, path.lastIndexOf("#"));
                }
                if(!TextUtils.isEmpty(path)){
                    String[] strArgs = path.split("&");
                    if(strArgs!=null&&strArgs.length!=0){
                        for(String str : strArgs){
                            if(!TextUtils.isEmpty(str)&&str.contains("=")){
                                String[] strArg = str.split("=");
                                // Only pairs that split into exactly two parts are kept. "a="
                                // (split drops the trailing empty string) and "a=b=c" are both
                                // dropped. A repeated key keeps its last value, and values are
                                // stored undecoded.
                                if(strArg!=null&&strArg.length==2){
                                    args.put(strArg[0],strArg[1]);
                                }
                            }
                        }
                    }
                }
            }else if(path.startsWith("#")){
                // A fragment with no query, such as "page#top", gives fragment "top" and no
                // arguments.
                fragment = path.substring(1);
            }
        } catch (Exception e) {
            // Any parsing exception is logged and swallowed. Fields already assigned keep their
            // values, and the rest stay empty.
            TraceLog.e(e.getMessage());
        }

        TraceLog.d("schema : " + schema);
        TraceLog.d("pageLable : " + pageLable);
        TraceLog.d("fragment : " + fragment);
        TraceLog.d("args : " + args);

        parseResult = new ParseResult();
        parseResult.schema = schema;
        parseResult.pageLabel = pageLable;
        parseResult.fragment = fragment;
        parseResult.args = args;
        return parseResult;
    }

}
