/*
 * Shows pages like a ViewPager but neither intercepts nor handles touches, so swipes never turn
 * the page; setCurrentItem still does, and touches still reach the page's children.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that changes page only from code, never by a swipe. */
public class UnableScrollViewPager extends ViewPager {

    public UnableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
