/*
 * A static entry point that sets up the core library and passes user data along. init prepares
 * device info, shared preferences, the Retrofit manager and bug reporting, in that order, from one
 * application context. The other methods forward a flag, a token, a brand id, a language tag or a
 * clear request to the Retrofit manager or to the imported UserTransferTool.
 */
package com.ralbevo.androidcore.utils;

import android.content.Context;

import com.ralbevo.androidcore.apisdk.net.UserTransferData;
import com.ralbevo.androidcore.apisdk.net.UserTransferTool;

import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.bugreport.BugReportManager;

public class CoreManager {
    /**
     * 初始化方法
     *
     * @param applicationContext 上下文
     * @param host_type          环境类型
     * @param applicationID      在Gradle中配置的APPLICATION_ID
     * @param buglyId            用于初始化Bugly的ID
     * @param streamSDKVersion   直播sdk的版本号
     * @param tmPlusSdkVersion   talkmob的版本号
     * @param tmPlus2SdkVersion  talkmob新的版本号
     */
    public static void init(Context applicationContext, int host_type, String applicationID,
                            String buglyId, String streamSDKVersion, String tmPlusSdkVersion, String tmPlus2SdkVersion) {
        // Of the arguments, host_type goes only to the Retrofit manager, applicationID only to
        // DeviceInfo, and the Bugly ID and the three SDK version strings only to the bug-report
        // setup.
        DeviceInfo.initialize(applicationContext, applicationID);
        SharedPreferencesHelper.init(applicationContext);
        RetrofitManager.getInstance().initManager(applicationContext, host_type);
        BugReportManager.getsInstance().initBugReport(applicationContext, buglyId, streamSDKVersion, tmPlusSdkVersion, tmPlus2SdkVersion);

    }

    public static void setRetrofitLog(boolean bSet) {
        // The flag is logged through TraceLog before the Retrofit manager gets it.
        TraceLog.i("bSet:" + bSet);
        RetrofitManager.getInstance().setLog(bSet);
    }

    public static void setUserInfoTransferData(UserTransferData transferData, String mobapilang) {
        // The transfer data and the language tag are stored together in one call.
        UserTransferTool.saveTransferData(transferData,mobapilang);
    }

    public static void setGreenDayApiToken(String apiToken) {
        UserTransferTool.saveApiToken(apiToken);
    }

    public static void setDefaultBrandId(String brandId) {
        UserTransferTool.saveBrandId(brandId);
    }

    public static void clearUserData() {
        UserTransferTool.clear();
    }

    public static String version() {
        // The version is a fixed string in the code, not read from build configuration.
        return "1.3.9";
    }

    public static void setMobapilang(String mobapilang) {
        UserTransferTool.setMobapiLang(mobapilang);
    }
}
