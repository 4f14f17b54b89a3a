/*
 * Gives screen sizes in pixels. initScreen caches the width once in a static field, while the
 * window methods read the current display metrics on each call.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸（像素）；initScreen在应用启动时记下屏幕宽度
 */
public class ScreenUtils {
    /**
     * Stays 0 until initScreen runs, and does not follow later rotation.
     */
    private static int width;

    public static void initScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
    }

    public static int getWidth() {
        return width;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The View overloads just use the view's context.
     */
    public static int getWindowWidth(View view) {
        return getWindowWidth(view.getContext());
    }

    public static int getWindowHeight(View view) {
        return getWindowHeight(view.getContext());
    }
}
