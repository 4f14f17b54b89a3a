/*
 * Root layout that turns touches reaching it into single taps through a GestureDetector and
 * reports them, and reports performClick the same way. setGestureDetectorListener must be called
 * first, because both paths do nothing without it.
 */
package com.selmelia.sessionroomlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.selmelia.sessionroomlibrary.listener.SessionGestureListener;

/**
 * Root layout of the room: a tap that reaches it (not taken by a child) is passed to the
 * listener, and so is a click (an accessibility tap). While not clickable (during the control
 * animations) taps are ignored.
 */
public class SessionLayout extends RelativeLayout {
    private GestureDetector detector;
    private SessionGestureListener listener;

    public SessionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetectorListener(final SessionGestureListener listener) {
        this.listener = listener;
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the rest of the gesture
                // and confirm the tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTapConfirmed();
                return true;
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (isClickable() && listener != null) listener.onSingleTapConfirmed();
        // Always reports the click as handled, even when it was ignored.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // False while the layout is not clickable or before a listener is set, so the touch goes
        // back up the view tree.
        return isClickable() && detector != null && detector.onTouchEvent(event);
    }
}
