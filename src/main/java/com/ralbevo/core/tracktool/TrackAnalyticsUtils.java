/*
 * Static helpers that send analytics to Umeng (MobclickAgent), Zhuge and MLSF. initTrackAnalytics
 * starts Umeng and Zhuge with a channel read from manifest meta-data, while initmlsf configures
 * MLSF separately. Events go to Zhuge under "pageName_event" and also to MLSF. Lifecycle hooks
 * reach MLSF and, for resume and pause, Umeng. MLSF calls are wrapped so their exceptions are
 * printed instead of thrown. The Zhuge calls and the Umeng page calls are not wrapped.
 */
package com.ralbevo.core.tracktool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.track.MLSFAgent;
import com.ralbevo.track.flat.data.event.data.MLSFConfig;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 非常简单的友盟统计与诸葛统计
 */
public class TrackAnalyticsUtils {

    public static void initTrackAnalytics(Context context, String APPKEY, String UMAPPKEY) {
        // Umeng and Zhuge get the same channel string from getChannelName. On Zhuge, the upload
        // URL is set before init is called.
        String channel = getChannelName(context);
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context, UMAPPKEY, channel);
        MobclickAgent.startWithConfigure(config);
        String baseUrl = "http://203.0.113.10:80/APIPOOL/";
        ZhugeSDK.getInstance().setUploadURL(baseUrl);
        ZhugeSDK.getInstance().init(context, APPKEY, channel);
    }

    /**
     * 获取当前的渠道名称，用在诸葛sdk上
     *
     * @param mContext 上下文
     * @return 当前渠道名称，未配置时为 selviLia
     */
    public static String getChannelName(Context mContext) {
        String channelName = "";
        // A null context returns "" at once and skips the selviLia fallback below, so the caller
        // gets an empty channel, not the default.
        if (mContext == null) {
            return channelName;
        }
        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager != null) {
                // The channel is the manifest meta-data string ZHUGE_CHANNEL. If the package
                // lookup throws NameNotFoundException, channelName stays "" and the fallback
                // applies.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channelName = applicationInfo.metaData.getString("ZHUGE_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // TextUtils.isEmpty treats null and "" alike, so both give selviLia.
        if (TextUtils.isEmpty(channelName)) {
            channelName = "selviLia";
        }

        TraceLog.i(channelName);
        return channelName;
    }

    /**
     * 诸葛与MLSF事件统计
     */
    public static void track(Context context, String pageName, JSONObject jsob, String event) {
        // For example, pageName "home" and event "click" are sent to Zhuge as "home_click" with
        // the application context, while MLSF gets "home" and "click" separately.
        ZhugeSDK.getInstance().track(context.getApplicationContext(), pageName + "_" + event, jsob);
        mlsfTrack(pageName, event);
    }

    public static void track(Context context, String pageName, String event, HashMap<String, Object> map) {
        // Unlike the JSON overload, this one passes the context as given, and MLSF receives the
        // map instead of the event name.
        ZhugeSDK.getInstance().track(context, pageName + "_" + event, map);
        mlsfTrack(pageName, map);
    }

    public static void indentify(Context context, String userid, JSONObject jsob, int brandId) {
        // Zhuge identify is unguarded. Only the MLSF identify, which also takes brandId, has its
        // exceptions caught.
        ZhugeSDK.getInstance().identify(context, userid, jsob);
        try {
            MLSFAgent.getInstance().identify(context, userid, brandId);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    public static void onCreate(Activity activity, String page) {
        try {
            MLSFAgent.getInstance().onCreate(activity, page);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    public static void onResume(Activity activity) {
        try {
            // Both calls share one try, so if MLSF throws, MobclickAgent.onResume is skipped.
            MLSFAgent.getInstance().onResume(activity);
            MobclickAgent.onResume(activity);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    public static void onPause(Activity activity) {
        try {
            // As in onResume, an MLSF exception here means MobclickAgent.onPause never runs.
            MLSFAgent.getInstance().onPause(activity);
            MobclickAgent.onPause(activity);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    /**
     * umengtrack
     */
    public static void onPageStart(String pageName) {
        // Page start and end go only to Umeng, not to Zhuge or MLSF.
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageNmae) {
        MobclickAgent.onPageEnd(pageNmae);
    }

    private static void mlsfTrack(String pageName, String event) {
        try {
            // The MLSF event uses the fixed category "Action" and 0L, with the event name as the
            // last argument.
            MLSFAgent.getInstance().trackEvent(pageName, "Action", 0L, event);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    private static void mlsfTrack(String pageName, HashMap map) {
        try {
            MLSFAgent.getInstance().trackEvent(pageName, map);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    //设置模揽上报数据
    public static void initmlsf(Application application) {
        try {
            MLSFConfig config = new MLSFConfig();
            // The MLSF channel comes from DeviceInfo.AppCHANNEL, not from the manifest lookup in
            // getChannelName.
            config.channel = DeviceInfo.AppCHANNEL;
            TraceLog.i(config.channel);
            MLSFAgent.getInstance().init(application, config);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void onDestroy() {
        try {
            // Only MLSF is notified of destroy, and its exceptions are printed rather than thrown.
            MLSFAgent.getInstance().onDestroy();
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }
}
