/*
 * Reads the UMENG_CHANNEL entry from the app's own manifest meta-data and always hands back a
 * string, never null.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelUtils {

    /**
     * 渠道名：manifest中meta-data “UMENG_CHANNEL”的值，没有时为""
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest with no meta-data at all leaves metaData null, so the lookup is skipped.
            Object channel = metaData == null ? null : metaData.get("UMENG_CHANNEL");
            // String.valueOf keeps non-string values, e.g. an integer meta-data value 123 comes
            // back as "123".
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
