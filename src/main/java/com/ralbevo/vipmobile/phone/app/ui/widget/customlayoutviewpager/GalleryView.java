/*
 * For an endless adapter it starts on a middle page that shows the first item, so the banner can
 * be swiped both ways. Auto switching runs on one Runnable that posts itself again. schedule
 * always removes any pending post before posting, so attaching, touch ends and setter calls never
 * stack two timers. Touch down and detaching remove the post.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.customlayoutviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager: shows a CusLayoutAdapter, starting in the middle of an endless one, and turns
 * to the next page every delay ms while auto switch is on and no finger is down.
 */
public class GalleryView extends ViewPager {
    private boolean autoSwitch;
    private long delay = 5000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Turns the page only when there are two or more pages, then posts itself again, so
            // the chain runs until it is removed.
            if (getAdapter() != null && getAdapter().getCount() > 1) setCurrentItem(getCurrentItem() + 1);
            schedule();
        }
    };

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
        schedule();
    }

    public void setScrollSwitchDelay(long delay) {
        this.delay = delay;
    }

    public void setDataAdapter(CusLayoutAdapter adapter) {
        setAdapter(adapter);
        if (adapter.getRealCount() > 0 && adapter.getCount() > adapter.getRealCount()) {
            int middle = adapter.getCount() / 2;
            // 3 items give 3000 pages; the middle, 1500, is already a multiple of 3, so page 1500
            // shows item 0.
            setCurrentItem(middle - middle % adapter.getRealCount(), false);
        }
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        // Nothing is posted while detached; onAttachedToWindow calls this again.
        if (autoSwitch && isAttachedToWindow()) postDelayed(next, delay);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) removeCallbacks(next);
        else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) schedule();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
