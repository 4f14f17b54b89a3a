/*
 * Looks up the app's own version name from the package manager and returns "" if the package
 * lookup fails.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {

    /**
     * 应用的版本名，取不到时为""
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
