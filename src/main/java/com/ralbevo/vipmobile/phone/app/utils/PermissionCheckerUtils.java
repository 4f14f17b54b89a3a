/*
 * Wraps a context and asks the support library whether the app holds a given runtime permission;
 * any result other than PERMISSION_GRANTED gives false.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionCheckerUtils {
    private final Context context;

    public PermissionCheckerUtils(Context context) {
        this.context = context;
    }

    /**
     * 应用是否已获得该权限
     */
    public boolean selfPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
