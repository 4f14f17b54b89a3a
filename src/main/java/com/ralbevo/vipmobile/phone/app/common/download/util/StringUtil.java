/*
 * Small text helpers: a null-or-empty check and a builder that gives one range of text a size and
 * a color.
 */
package com.ralbevo.vipmobile.phone.app.common.download.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 把[start, end)的文字改为size(dp)大小、colorRes颜色
     */
    public static SpannableString changeStringSizeAndColor(Context context, String text, float size, int colorRes, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // The size is rounded and read as dp because the second argument is true, so 14.6 becomes
        // 15 dp; start and end must lie within the text.
        spannable.setSpan(new AbsoluteSizeSpan(Math.round(size), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
