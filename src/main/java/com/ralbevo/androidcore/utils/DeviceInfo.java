/*
 * Fills static fields with the given package name, the ANDROID_ID secure setting, the installed
 * version code and name, and the UMENG_CHANNEL manifest meta-data. Call initialize before reading
 * the fields, or they still hold their initial values.
 */
package com.ralbevo.androidcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 设备与应用信息，initialize后可用
 */
public class DeviceInfo {
    /** 渠道，取自manifest的meta-data UMENG_CHANNEL */
    public static String AppCHANNEL = "";
    public static String DeviceID = "";
    public static String PackageName = "";
    public static int VersionCode;
    public static String VersionName = "";

    public static void initialize(Context context, String applicationId) {
        // PackageName takes the caller's applicationId, while the lookups below use
        // context.getPackageName(), so the two can differ.
        PackageName = applicationId;
        DeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            VersionCode = info.versionCode;
            VersionName = info.versionName;
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is needed because numeric meta-data comes back as an Integer,
                // e.g. a channel of 123.
                AppCHANNEL = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged; fields set before the failure keep their new
            // values.
            TraceLog.e(e.getMessage());
        }
    }
}
