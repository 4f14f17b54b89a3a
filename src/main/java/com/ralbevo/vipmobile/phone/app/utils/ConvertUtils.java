/*
 * Converts dp to pixels using either the system's or a context's screen density, and builds a
 * two-state colour list.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

public class ConvertUtils {

    /**
     * dp转像素，按系统屏幕密度
     */
    public static int toPx(int dp) {
        return toPx(Resources.getSystem().getDisplayMetrics().density, dp);
    }

    public static int toPx(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics().density, dp);
    }

    private static int toPx(float density, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 按下时为pressedColor、其他状态为normalColor的颜色
     */
    public static ColorStateList toColorStateList(int normalColor, int pressedColor) {
        // The first matching state set wins, so the empty set, which matches every state, must
        // stay last.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, normalColor});
    }
}
