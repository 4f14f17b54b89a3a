/*
 * Abstract application that a concrete subclass configures through init(), getDefaultBrandId and
 * the other abstract methods. onCreate first stores the AppInitInfo, a static instance and the
 * context, then installs itself as the default uncaught-exception handler. It then runs core,
 * TMPlusConfig environment, image, sharing, error-code, tracking and screen setup from those
 * values. The static accessors return null until onCreate has run.
 */
package com.ralbevo.vipmobile.phone.app.base;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.sharesdk.framework.ShareSDK;

import com.selmelia.business.module.errcode.ErrcodeUtilsKt;
import com.selmelia.tutormeetplussdk.common.Enums;
import com.selmelia.tutormeetplussdk.config.TMPlusConfig;
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import com.ralbevo.androidcore.utils.CoreManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;
import com.ralbevo.vipmobile.phone.app.utils.ScreenUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.selvilia.utils.FrescoSettingKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义application
 */

public abstract class MobileApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {

    private static Context appContext;
    private static final String TAG = MobileApplication.class.getSimpleName();
    protected static final Object object = new Object();
    private static MobileApplication app = null;

    /**
     * Synchronized on the shared lock object; returns null before onCreate.
     */
    public static MobileApplication getInstance() {

        synchronized (object) {

            return app;
        }
    }

    ArrayList<Activity> activityList;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run first, since every later step reads fields of appInitInfo. getInstance still
        // returns null while init() runs, because app is set afterwards.
        appInitInfo = init();
        app = this;
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        // From here on, any uncaught exception on any thread ends the whole process.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Both trailing arguments are the same TMPlusConfig SDK version.
        CoreManager.init(this, appInitInfo.apiHostEnv, appInitInfo.APPLICATION_ID,
                appInitInfo.buglyId, appInitInfo.streamSdkVerion, TMPlusConfig.Companion.getSdkVersion(), TMPlusConfig.Companion.getSdkVersion());
        TMPlusConfig.Companion.setEnvironment(getEnvironment());
        TraceLog.LOGFALG = appInitInfo.isShowLog;
        CoreManager.setRetrofitLog(appInitInfo.isShowLog);
        CoreManager.setDefaultBrandId(String.valueOf(getDefaultBrandId()));
        FrescoSettingKt.initFresco(this);
        initShareSdk();
        initErrcode();
        initTrack();
        ScreenUtils.initScreen(this);
    }


    // host type 1: online, 2: beta, 3 and anything else: stage
    private Enums.EnumEnvironment getEnvironment() {

        return HostManager.getInstance().getHostType() == 1 ? Enums.EnumEnvironment.ENUM_ONLINE :

                HostManager.getInstance().getHostType() == 2 ? Enums.EnumEnvironment.ENUM_BETA :

                        HostManager.getInstance().getHostType() == 3 ? Enums.EnumEnvironment.ENUM_STAGE :
                                Enums.EnumEnvironment.ENUM_STAGE;
    }

    private void initShareSdk() {
        ShareSDK.initSDK(this, appInitInfo.shareSdkKey);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        TraceLog.e(" uncaughtException  exit app ");
        ActivityManagerUtils.exit();
        android.os.Process.killProcess(android.os.Process.myPid());
        TraceLog.d("uncaughtException");
    }

    /**
     * Static accessor for the context captured once in onCreate; null before that.
     */
    public static Context getApplication() {

        return appContext;
    }

    /**
     * 初始化统计相关的
     */

    private void initTrack() {

        TrackUtils.initTrack(getApplicationContext(), appInitInfo.zhuGeKey, appInitInfo.umKey);
        TrackUtils.initmlsf(this);
    }


    private void initErrcode() {
        // Error codes use a fixed zh-cn language: the defaults are loaded first, then updated for
        // the default brand.
        ErrcodeUtilsKt.initDefaultErrcode(appContext, "zh-cn");
        ErrcodeUtilsKt.updateErrcode(getDefaultBrandId(), "zh-cn");
    }

    /**
     * 初始化项目信息用于供基础库使用
     */

    protected abstract AppInitInfo init();

    /**
     * Static and set in onCreate; getAppInitInfo throws RuntimeException until then.
     */
    private static AppInitInfo appInitInfo;

    public AppInitInfo getAppInitInfo() {

        if (appInitInfo != null) {
            return appInitInfo;
        } else throw new RuntimeException("AppInitInfo init first");
    }

    //项目相关信息初始化
    public static class AppInitInfo {
        /**
         * Passed to CoreManager.init as its host environment argument.
         */
        public int apiHostEnv;
        public String APPLICATION_ID;
        public String buglyId;
        public String streamSdkVerion;
        public String zhuGeKey;
        public String umKey;
        public String fromWhere;//渠道来源
        public boolean isShowLog;
        public String shareSdkKey;
        public String shareWxId;
        public String shareWxSecret;

    }

    //有的数据可能具有项目属性，需要抽取出来
    public abstract IGainInfo getIGainInfo();

    /**
     * Used twice in onCreate: as a string for CoreManager and as the brand for the error-code
     * update.
     */
    public abstract int getDefaultBrandId();

    public abstract List<Integer> getSupportBrandId();
}
