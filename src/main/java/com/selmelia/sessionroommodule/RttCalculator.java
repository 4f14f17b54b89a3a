/*
 * Estimates round-trip time by sending timestamped pings on a timer and matching the timestamps
 * the server echoes back. start runs a tick every check duration on its own HandlerThread. Each
 * tick queues a PingObject, sends its time through the delegate and reports the current average
 * and last RTT. pingFromServer updates those figures when an echo matches a queued ping and counts
 * a failure otherwise. After each minute's worth of ticks the counters reset.
 */
package com.selmelia.sessionroommodule;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RttCalculator {
    private static final String TAG = RttCalculator.class.getSimpleName();
    private static final boolean DEBUG = Connection.DEBUG;
    private HandlerThread mRttCalculatorThread;
    private Handler mRttCalculatorTimer;
    private int mCheckRttCount = 0;
    private int mSuccessCount = 0;
    private int mFailureCount = 0;
    private long mLastRTT = 0;
    private long mAvgRTT = 0;
    private long mCheckRttDuration;
    private long mLogRttFreq;
    public RttCalculatorDelegate delegate;

    public interface RttCalculatorDelegate {
        void onPingFromClient(long pingInfo);
        void onUpdateRtt(long avgRtt, long lastRtt, boolean isPrintInfo);
    }

    public RttCalculator(RttCalculatorDelegate _delegate, long _checkRttDuration) {
        this.delegate = _delegate;
        mCheckRttDuration = _checkRttDuration;
        // Ticks per minute, e.g. 5000 ms gives 12. It caps the queue and sets the reporting
        // period. The duration must be positive; above 60000 the result is 0.
        mLogRttFreq = (60 * 1000) / mCheckRttDuration;

        if (DEBUG) Log.d(TAG, "checkRttDuration = " + _checkRttDuration + ", logRttFreq = " + mLogRttFreq);
    }

    public void start() {
        // Stopping first means a restart never leaves a second thread or timer running, and it
        // clears old pings.
        stop();

        mRttCalculatorThread = new HandlerThread(TAG);
        mRttCalculatorThread.start();

        mRttCalculatorTimer = new Handler(mRttCalculatorThread.getLooper());
        mRttCalculatorTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        long systemTime = System.currentTimeMillis();
                        PingObject pObj = new PingObject(systemTime);
                        // Keeps at most mLogRttFreq pings by dropping the oldest one before
                        // adding.
                        if (mPingObjs.size() == mLogRttFreq)
                            mPingObjs.poll();

                        mPingObjs.add(pObj);

                        delegate.onPingFromClient(systemTime);
                        // for calc avgRtt.
                        mCheckRttCount++;

                        // isPrintInfo is true only on the last tick of each minute, just before
                        // the reset below.
                        delegate.onUpdateRtt(mAvgRTT, mLastRTT, mCheckRttCount == mLogRttFreq);

                        if (mCheckRttCount == mLogRttFreq) {
                            mCheckRttCount = 0;
                            mAvgRTT = 0;
                            mLastRTT = 0;
                            mSuccessCount = 0;
                            mFailureCount = 0;
                            // Answered pings are removed; unanswered ones stay queued, so a late
                            // echo can still match them.
                            Iterator<PingObject> pingObjsItor = mPingObjs.iterator();
                            while (pingObjsItor.hasNext()) {
                                PingObject pingObj = pingObjsItor.next();
                                if (pingObj.received) {
                                    pingObjsItor.remove();
                                }
                            }
                        }
                    }

                    // Reposts even without a delegate, so ticking continues until stop removes the
                    // callbacks.
                    mRttCalculatorTimer.postDelayed(this, mCheckRttDuration);
                }
            }, mCheckRttDuration);

        if (DEBUG) Log.d(TAG, "start");
    }

    public void stop() {
        if (mRttCalculatorTimer != null) {
            mRttCalculatorTimer.removeCallbacksAndMessages(null);
            mRttCalculatorTimer = null;
        }

        if (mRttCalculatorThread != null) {
            mRttCalculatorThread.quit();
            mRttCalculatorThread = null;
        }

        mCheckRttCount = 0;
        mSuccessCount = 0;
        mFailureCount = 0;
        mLastRTT = 0;
        mAvgRTT = 0;
        mPingObjs.clear();

        if (DEBUG) Log.d(TAG, "stop");
    }

    public void close() {
        stop();

        if (DEBUG) Log.d(TAG, "close");
    }

    public void pingFromServer(long timestamp) {
        Iterator<PingObject> pingObjsItor = mPingObjs.iterator();
        while (pingObjsItor.hasNext()) {
            PingObject pingObj = pingObjsItor.next();
            if (pingObj.sentTimestamp == timestamp) {
                pingObj.pingAcked(System.currentTimeMillis());
                mSuccessCount++;
                // This is a running mean over answered pings. After one ping of 100 ms, a second
                // ping of 200 ms gives (100*1+200)/2 = 150.
                mAvgRTT = (mAvgRTT * (mSuccessCount - 1) + pingObj.passedTime) / mSuccessCount;
                // failures/successes is integer division, so there is no penalty while failures
                // are fewer than successes. With 2 failures and 1 success, the last RTT becomes
                // passedTime plus 20 times the average.
                mLastRTT = pingObj.passedTime + mAvgRTT * 10 * (mFailureCount / mSuccessCount);
                return;
            }
        }
        mFailureCount++;
        if (DEBUG) Log.d(TAG, String.format("pingFromServer: avgRTT = %d, lastRtt = %d, mFailureCount = %d", mAvgRTT, mLastRTT, mFailureCount));
    }

    private class PingObject {
        long sentTimestamp;
        long passedTime;
        boolean received = false;

        public PingObject(long timestamp) {
            sentTimestamp = timestamp;
        }

        public void pingAcked(long timestamp) {
            received = true;
            passedTime = timestamp - sentTimestamp;
        }
    }

    /**
     * Shared between the timer thread and callers of pingFromServer. Iterators of this concurrent
     * queue tolerate changes made while they run.
     */
    public ConcurrentLinkedQueue<PingObject> mPingObjs = new ConcurrentLinkedQueue<PingObject>();
}
