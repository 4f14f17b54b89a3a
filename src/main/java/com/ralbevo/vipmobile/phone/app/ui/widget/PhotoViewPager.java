/*
 * Pages through photos like a ViewPager, with a lock flag that hands every touch to the child of
 * the current page.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable photos: locked, it keeps the page (a zoomed photo pans instead); the
 * pointer-index error that pinch zoom can raise inside ViewPager is swallowed.
 */
public class PhotoViewPager extends ViewPager {
    private boolean locked;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without asking super lets the child, such as a zoomed photo, keep the
        // whole gesture.
        if (locked) return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
