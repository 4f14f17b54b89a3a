/*
 * Converts dp to pixels with the context's density, rounded to the nearest pixel.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;

public class DimensionUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
