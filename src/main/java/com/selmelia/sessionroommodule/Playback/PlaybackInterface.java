/*
 * Callback reporting playback progress: the stream's total length, the session start offset and
 * each timer tick.
 */
package com.selmelia.sessionroommodule.Playback;

/**
 * Playback progress, in seconds.
 */
public interface PlaybackInterface {
    void setStreamLength(double length);

    void setSessionStartTimeGap(double sessionStartTimeGap);

    void updateTimer(int time);
}
