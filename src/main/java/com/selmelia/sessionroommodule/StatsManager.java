/*
 * Reports each stream's video frame rate once a second to the statsInterface listener. The list
 * passed in is kept by reference and read again every tick, so its owner's additions and removals
 * show up on the next tick. Items are either live Connection.NetStreamItem entries read through
 * AVReceiver or playback RecordNetStream entries read through PlaybackReceiver. Other item types
 * are skipped.
 */
package com.selmelia.sessionroommodule;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.selmelia.sessionroommodule.Playback.PlaybackConnection;
import com.selmelia.sessionroommodule.Playback.PlaybackReceiver;

import java.util.ArrayList;

public class StatsManager {
    private static final String TAG = StatsManager.class.getSimpleName();
    private static final boolean DEBUG = Connection.DEBUG;

    private ArrayList<?> mNetStreamItems;
    private HandlerThread mStatsManagerThread;
    private Handler mStatsManagerTimer;
    /**
     * Tick period in milliseconds, used for the first delay and for each repost.
     */
    private final int mCheckStatDuration = 1000;

    public StatsManager(ArrayList<?> netStreamItems) {
        mNetStreamItems = netStreamItems;
    }

    public void start() {
        stop();

        mStatsManagerThread = new HandlerThread(TAG);
        mStatsManagerThread.start();

        mStatsManagerTimer = new Handler(mStatsManagerThread.getLooper());
        mStatsManagerTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no listener the tick does nothing but still reposts, so reporting begins as
                // soon as a listener is set.
                if(Connection.listenerObject != null && Connection.listenerObject.statsInterface != null) {
                    if (mNetStreamItems != null) {
                        for (int i = 0; i < mNetStreamItems.size(); i++) {
                            if (mNetStreamItems.get(i) instanceof Connection.NetStreamItem) {
                                Connection.NetStreamItem item = (Connection.NetStreamItem)mNetStreamItems.get(i);
                                // Stays 0 when the stream is null or its receiver is not the
                                // expected type, so the listener still gets one call per item.
                                int videoFps = 0;
                                if (item.netStream != null && item.netStream.getVideo() instanceof AVReceiver) {
                                    videoFps = ((AVReceiver)item.netStream.getVideo()).getVideoFps();
                                }
                                Connection.listenerObject.statsInterface.onVideoFps(item.userName, videoFps);
                            } else if (mNetStreamItems.get(i) instanceof PlaybackConnection.RecordNetStream) {
                                PlaybackConnection.RecordNetStream item = (PlaybackConnection.RecordNetStream)mNetStreamItems.get(i);
                                int videoFps = 0;
                                if (item.netStream != null && item.netStream.getVideo() instanceof PlaybackReceiver) {
                                    videoFps = ((PlaybackReceiver)item.netStream.getVideo()).getVideoFps();
                                }
                                // Playback items are reported under their publish name instead of
                                // a user name.
                                Connection.listenerObject.statsInterface.onVideoFps(item.publishName, videoFps);
                            }
                        }
                    }
                }
                mStatsManagerTimer.postDelayed(this, mCheckStatDuration);
            }
        }, mCheckStatDuration);

        if (DEBUG) Log.d(TAG, "start");
    }

    public void stop() {
        if (mStatsManagerTimer != null) {
            mStatsManagerTimer.removeCallbacksAndMessages(null);
            mStatsManagerTimer = null;
        }

        if (mStatsManagerThread != null) {
            mStatsManagerThread.quit();
            mStatsManagerThread = null;
        }

        if (DEBUG) Log.d(TAG, "stop");
    }

    public void close() {
        stop();
        // After close, a later start finds no list and reports nothing, because the tick checks
        // the list for null.
        mNetStreamItems = null;

        if (DEBUG) Log.d(TAG, "close");
    }
}
