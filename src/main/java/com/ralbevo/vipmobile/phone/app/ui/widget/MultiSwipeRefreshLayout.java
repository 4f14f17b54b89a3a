/*
 * Wraps the platform pull-to-refresh layout and reports finger drags and their end to one optional
 * OnScrollMove listener, seeing each touch before any child or the refresh gesture does; with no
 * listener set it behaves exactly like SwipeRefreshLayout.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A pull-to-refresh layout that also tells its OnScrollMove when a finger drags and lets go. */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnScrollMove {
        void scrollMove();

        void scrollStop();
    }

    private OnScrollMove onScrollMove;

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollMove(OnScrollMove onScrollMove) {
        this.onScrollMove = onScrollMove;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // scrollMove fires on every move event, many times per drag, and the event still reaches
        // super unchanged.
        if (onScrollMove != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) onScrollMove.scrollMove();
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) onScrollMove.scrollStop();
        }
        return super.dispatchTouchEvent(ev);
    }
}
