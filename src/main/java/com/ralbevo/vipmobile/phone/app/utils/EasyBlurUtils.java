/*
 * A chained builder that shrinks a bitmap by an integer scale and then box-blurs the smaller
 * bitmap through FastBlurUtils. bitmap must be set before blur() is called.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊的构造器：先按scale缩小，再按policy以radius模糊
 */
public class EasyBlurUtils {

    public enum BlurPolicy {
        FAST_BLUR
    }

    private Bitmap bitmap;
    private int radius;
    private int scale = 1;
    private BlurPolicy policy = BlurPolicy.FAST_BLUR;

    private EasyBlurUtils() {
    }

    public static EasyBlurUtils with(Context context) {
        return new EasyBlurUtils();
    }

    public EasyBlurUtils bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public EasyBlurUtils radius(int radius) {
        this.radius = radius;
        return this;
    }

    public EasyBlurUtils scale(int scale) {
        // Values below 1 become 1, so the divisions in blur() never divide by zero.
        this.scale = Math.max(1, scale);
        return this;
    }

    public EasyBlurUtils policy(BlurPolicy policy) {
        this.policy = policy;
        return this;
    }

    public Bitmap blur() {
        // Integer division with a floor of one pixel, e.g. a 101-pixel width at scale 4 becomes
        // 25.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale),
                Math.max(1, bitmap.getHeight() / scale), true);
        // If createScaledBitmap returns the caller's own bitmap, reuse is refused and the blur
        // works on a copy, leaving the input untouched. With a radius below 1, the scaled bitmap
        // comes back unblurred.
        return FastBlurUtils.doBlur(scaled, radius, scaled != bitmap);
    }
}
