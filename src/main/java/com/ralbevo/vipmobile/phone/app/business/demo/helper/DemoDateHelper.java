/*
 * Formats a millisecond timestamp as date text in the default locale and time zone, so weekday
 * names follow the device language. A new SimpleDateFormat is built on each call, so no instance
 * of that non-thread-safe class is shared between callers.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 体验课日期显示
 */
public class DemoDateHelper {

    /**
     * 日期页签，如 "12-15 周二"
     */
    public static String convertDateToStr(Context context, long timeMs) {
        return new SimpleDateFormat("MM-dd EEE", Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * 确认页的日期，如 "2026-12-15 星期二"
     */
    public static String getTimeByConfirm(Context context, long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.getDefault()).format(new Date(timeMs));
    }
}
