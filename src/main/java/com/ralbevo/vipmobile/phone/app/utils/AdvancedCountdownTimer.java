/*
 * Runs one Runnable on the main looper that posts itself again. start fixes the end time and posts
 * the Runnable at once, each run works out the time left from the clock, and cancel stops the
 * chain.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：每interval毫秒回调一次剩余时间和已过去的百分比，到时回调onFinish；在主线程回调
 */
public abstract class AdvancedCountdownTimer {
    private final long millisInFuture;
    private final long countdownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            // A total of 0 or less finishes on the first run, before the percent division.
            if (millisLeft <= 0) {
                onFinish();
            } else {
                // The percent is elapsed time over the total: 7500 left of 10000 gives 25.
                onTick(millisLeft, (int) ((millisInFuture - millisLeft) * 100 / millisInFuture));
                // Capping the wait at the time left makes the last run land on the end time.
                handler.postDelayed(this, Math.min(countdownInterval, millisLeft));
            }
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public final synchronized void start() {
        cancelled = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // A pending run is removed first, so a restart can't leave two chains running.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
