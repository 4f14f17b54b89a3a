/*
 * Callback invoked once a single tap has been confirmed.
 */
package com.selmelia.tutormeetcloud.playback.chat;

public interface SessionGestureListener {
    void onSingleTapConfirmed();
}
