/*
 * A ViewPager that can be locked in two ways. With isCanScroll off, it ignores touches and
 * scrollTo calls. With isCanLeftScroll off, it swallows leftward finger moves before the pager
 * sees them, which blocks swiping toward the next page but still allows swiping back.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DubbingViewPager extends ViewPager {
    private float beforeX;
    private boolean isCanScroll = true;
    private boolean isCanLeftScroll = true;
    public DubbingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DubbingViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isCanLeftScroll) {
            return super.dispatchTouchEvent(ev);
        } else {
            // beforeX is updated on every move that is not leftward. Example: down at 300, then a
            // move to 280 gives -20, which is consumed and never reaches the pager, while a move
            // to 320 is passed on and becomes the new reference.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beforeX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ev.getX() - beforeX < 0) {
                        return true;
                    } else {
                        beforeX = ev.getX();
                    }
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Ignoring scrollTo freezes the content offset while the pager is locked.
        if (isCanScroll)
            super.scrollTo(x, y);
    }

    public boolean isScrollable() {
        return isCanScroll;
    }

    public boolean isLeftScrollable() {
        return isCanLeftScroll;
    }

    public void setScrollable(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void setLeftScrollable(boolean isCanLeftScroll) {
        this.isCanLeftScroll = isCanLeftScroll;
    }
}
