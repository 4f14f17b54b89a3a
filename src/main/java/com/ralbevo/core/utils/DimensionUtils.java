/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.ralbevo.core.utils;

import android.content.Context;

public class DimensionUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
