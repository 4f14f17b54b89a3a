/*
 * Blurs with a separable box filter. doBlur reads the pixels into an array, blur() averages along
 * each row into a temp array, then along each column back into the first array, and the result is
 * written into the bitmap.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊：水平、竖直两遍均值模糊
 */
public class FastBlurUtils {

    /**
     * @param canReuseInBitmap true时直接改写传入的（可变）bitmap，否则在副本上模糊
     * @return 模糊后的bitmap；radius小于1时原样返回
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return sentBitmap;
        }
        // Reuse needs both the flag and a mutable bitmap, because setPixels throws on an immutable
        // one. Otherwise the work happens on a mutable ARGB_8888 copy.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blur(pixels, temp, w, h, radius, 1, w);
        // Length and strides are swapped here: len h and step w walk each column.
        blur(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对每一行（长度len，相邻像素间隔step，行首间隔lineStep）做半径radius的均值
     */
    private static void blur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped to the line, so edge pixels average fewer neighbours. With
                // radius 1, red values 0, 30, 60 become 15, 30, 45.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255 when the top bit is set, as it is
                    // for opaque pixels.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
