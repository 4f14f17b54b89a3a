/*
 * Receives per-stream video frame rates from StatsManager each second.
 */
package com.selmelia.sessionroommodule;

public interface StatsInterface {
    void onVideoFps(String userName, int fps);
}
