/*
 * Sends analytics events through methods inherited from TrackAnalyticsUtils. initTrack sets up the
 * trackers with two keys, init identifies the stored user with client number, level and brand as
 * properties, and the customTrack and trackData overloads send page and event pairs. The PAGE_*
 * strings are the page names sent with events. Only the HashMap overload of customTrack calls
 * MLSFAgent directly instead of going through the base class.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.os.Handler;

import com.ralbevo.core.tracktool.TrackAnalyticsUtils;
import com.ralbevo.track.MLSFAgent;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackUtils extends TrackAnalyticsUtils {
    //--首页
    public static final String PAGE_MAIN = "首页";

    //--课程详情
    public static final String PAGE_COURSE_DETAILS = "课程详情";

    //--我的课程
    public static final String PAGE_MY_COURSE = "我的课程";

    //--作业
    public static final String PAGE_HOMEWORK = "课后作业";

    //--老师点评
    public static final String PAGE_CONSULTANT_REVIEW = "老师点评";

    //--已订课程
    public static final String PAGE_BOOKED_COURSE = "已订课程";

    //--已预订课程
    public static final String PAGE_SCHEDULED = "预订课程";

    //--成绩单
    public static final String PAGE_TRANSCRIPT = "成绩单";

    //--首页课程咨询入口
    public static final String PAGE_MAIN_TUTORCHAT = "首页课程咨询入口";

    //--个人中心课程咨询入口
    public static final String PAGE_CENTENER_TUTORCHAT = "个人中心课程咨询入口";


    //--tutorchat聊天
    public static final String PAGE_TUTORCHAT = "tutorchat聊天";

    //--个人
    public static final String PAGE_CENTER = "个人";

    //--我要推荐
    public static final String PAGE_MY_RECOMEND = "我要推荐";

    //--顶部推送消息
    public static final String PAGE_TOP_PUSH = "顶部推送消息";

    //--新用户首屏
    public static final String PAGE_GUIDE = "新用户首屏";
    //--牛津
    public static final String PAGE_HOME_OXFORD = "牛津";
    //--睡前故事
    public static final String PAGE_HOME_BEDTIME_STORY = "睡前故事";

    //--学习目标
    public static final String PAGE_CENTER_LEARN_TARGET = "学习目标";
    //--设置
    public static final String PAGE_CENTER_SETTING = "设置";

    /************************Handler*********************/
    private static final Handler handler = new Handler();


    /**
     * 初始化所有的track分析
     */
    public static void initTrack(Context context, String zhugeKey, String umKey) {
        initTrackAnalytics(context, zhugeKey, umKey);
    }



    /**
     * Identifies the user that the old login stores saved (UserUtils) to the trackers.
     */
    public static void init(Context context) {
        UserInfo.UserInfoData user = UserUtils.getUserData();
        JSONObject p = new JSONObject();
        try {
            // If a put throws, the remaining properties are skipped, but identification still runs
            // with whatever was added.
            p.put("client_sn", user.getClientSn());
            p.put("学习等级", user.getLevel());
            p.put("用户品牌", user.getBrandId());
        } catch (JSONException e) {
        }
        indentify(context, user.getClientSn(), p, TutorUtils.getBrandId(context));
    }

    /**
     * 自定义track
     *
     * @param page    页面名称
     * @param action  事件
     */
    public static void customTrack(Context context, String page, String action) {
        // A one-element array has odd length, so option parsing is skipped and an empty property
        // object is sent.
        customTrack(context, page, action, new String[1]);
    }


    public static void trackData(Context context, String pageName, String eventName, HashMap hashMap) {
        // A non-empty map goes to the base track with the map; a null or empty map falls back to
        // customTrack without properties.
        if (hashMap != null && hashMap.size() > 0) {
            track(context, pageName, eventName, hashMap);
        } else {
            customTrack(context.getApplicationContext(), pageName, eventName);
        }
    }

    /**
     * 自定义track
     *
     * @param page    页面名称
     * @param action  事件
     * @param options 自定义参数
     */
    public static void customTrack(Context context, String page, String action, String... options) {
        JSONObject personObject = new JSONObject();
        // Options are read as key, value pairs, so ("grade", "3", "tab", "math") becomes
        // {"grade":"3","tab":"math"}. A null or odd-length array sends an empty object, and a
        // repeated key keeps its later value.
        if (null != options && options.length % 2 == 0) {
            String key = "";
            try {
                for (int i = 0; i < options.length; i++) {
                    if (i % 2 == 0) {
                        key = options[i];
                    } else {
                        String value = options[i];
                        personObject.put(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        track(context.getApplicationContext(), page, personObject, action);
    }

    /**
     * 自定义track
     *
     * @param page    页面名称
     * @param hashMap 自定义参数
     */

    public static void customTrack(String page, HashMap hashMap) {
        try {
            // Exceptions from the agent are printed and swallowed, so a tracking failure never
            // reaches the caller.
            MLSFAgent.getInstance().trackEvent(page, hashMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
