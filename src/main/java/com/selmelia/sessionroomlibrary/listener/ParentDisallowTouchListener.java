/*
 * Touch listener that, on every event, asks the parent chain not to intercept and then returns
 * false, so the view still handles the event itself.
 */
package com.selmelia.sessionroomlibrary.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the parents from taking the touches of this view (its own click handling still runs).
 */
public class ParentDisallowTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
