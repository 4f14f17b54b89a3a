/*
 * Progress bar that fills itself gradually up to a cap instead of showing low reported values. A
 * low setProgress value restarts a Handler runnable that raises the bar in small steps every 20
 * ms. Only values above the cap are shown directly.
 */
package com.ralbevo.core.webview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 自定义进度条
 * 根据网络情况、设备情况
 * 加载进度需要增加
 */
public class CustomWebViewProgress extends ProgressBar {

    /**
     * Only read in this class, so with its initial false the 85 cap and 1500 ms duration apply.
     */
    private boolean isWifi = false;
    /**
     * 上下文
     */
    private Context mContext;
    private static final int PASS_PROGRESS_WIFI = 80;
    private static final int PASS_PROGRESS_SLOW = 85;
    private static final long DURING_WHEN_WIFI = 1000;
    private static final long DURING_WHEN_SLOW = 1500;
    //设置增长频率。20ms更新一次
    private static final long TIME_FREQUENCY = 20;

    /**
     * Created on the constructing thread, so the runnable runs on that thread's looper.
     */
    private Handler handler = new Handler();

    public CustomWebViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public CustomWebViewProgress(Context context) {
        this(context, null);
        mContext = context;
        init();
    }

    public CustomWebViewProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        init();
    }

    private void init() {
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            final int PASS_PROCESS = isWifi ? PASS_PROGRESS_WIFI : PASS_PROGRESS_SLOW;
            final long DURING = isWifi ? (DURING_WHEN_WIFI) : (DURING_WHEN_SLOW);
            // Slow case: 1500 / 20 = 75 ticks and 85 / 75 = 1 by integer division, so the bar
            // rises by 1 every 20 ms; the wifi case gives 80 / 50 = 1 too.
            final long times = DURING / TIME_FREQUENCY;
            // Stops rescheduling once the bar is hidden or has reached the cap.
            if (isShown() && getProgress() < PASS_PROCESS) {
                int incValue = (int) (getProgress() + PASS_PROCESS / times);
                if (incValue > PASS_PROCESS) {
                    // Goes to ProgressBar directly, because the override would restart this
                    // runnable.
                    CustomWebViewProgress.super.setProgress(PASS_PROCESS);
                } else {
                    CustomWebViewProgress.super.setProgress(incValue);
                }
                handler.postDelayed(progressRunnable, TIME_FREQUENCY);
            }
        }
    };

    /**
     * 设置进度条百分比
     *
     * @param percent
     */
    @Override
    public synchronized void setProgress(int percent) {
        // Only values above the cap, 80 or 85, are passed on. A lower value starts the gradual
        // fill instead, and zero also resets the bar for a new load.
        if (isWifi && percent > PASS_PROGRESS_WIFI) {
            super.setProgress(percent);
        } else if (!isWifi && percent > PASS_PROGRESS_SLOW) {
            super.setProgress(percent);
        } else if (handler != null) {
            if (percent == 0) {
                super.setProgress(0);
            }
            // Removing first keeps repeated low values from stacking several runnables.
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, TIME_FREQUENCY);
        }
    }

}
