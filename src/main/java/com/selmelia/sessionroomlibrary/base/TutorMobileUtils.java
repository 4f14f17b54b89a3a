/*
 * Static helpers for the room's display language, network check and tablet detection, each reading
 * or changing the given context's resources or system services.
 */
package com.selmelia.sessionroomlibrary.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

public class TutorMobileUtils {

    /** Shows the room in the given language (Chinese when none is given). */
    public static void updateLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // A language code such as "en" becomes new Locale("en"), while null or "" falls back to
        // Locale.CHINA.
        config.locale = TextUtils.isEmpty(language) ? Locale.CHINA : new Locale(language);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isInternetConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    /** A tablet has a large or extra-large screen. */
    public static boolean isTabletDevice(Context context) {
        // The masked size values rise from small to xlarge, so >= LARGE accepts both large and
        // xlarge screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
