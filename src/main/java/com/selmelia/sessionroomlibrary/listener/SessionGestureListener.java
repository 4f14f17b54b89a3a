/*
 * Callback that SessionLayout fires for a tap it receives or for a performClick.
 */
package com.selmelia.sessionroomlibrary.listener;

/**
 * A confirmed single tap on the room's root layout.
 */
public interface SessionGestureListener {
    void onSingleTapConfirmed();
}
