/*
 * ping runs /system/bin/ping on a worker thread and reads its output line by line. Each reply time
 * is folded into a count, sum, minimum and maximum, and the packet loss line sets the loss rate.
 * stop may be called from another thread, which is why the process and flag are volatile.
 * Destroying the process ends the read loop, and the stopped check then drops the result.
 */
package com.selmelia.business.module.ping.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selmelia.business.databean.checknet.PingResultBody;
import com.selmelia.business.module.ping.IPingCallBack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings one address count times on its own thread and reports, on the main thread, the progress
 * and then one PingResultBody.MonitorResult as JSON (also when ping fails: then with 100% loss).
 */
public class TraceTask extends BaseTask {

    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+)");
    private static final Pattern LOSS = Pattern.compile("([0-9.]+)% packet loss");

    private final int count;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Process process;
    private volatile boolean stopped;

    public TraceTask(Context context, String url, int count, IPingCallBack iPingCallBack) {
        super(url, iPingCallBack);
        // At least 1, so ping gets a valid -c value and the progress division never divides by
        // zero.
        this.count = count > 0 ? count : 1;
    }

    @Override
    public Runnable getExecRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // The outer run only starts a thread, so whatever executes this runnable is not
                // blocked for the whole ping.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ping();
                    }
                }).start();
            }
        };
    }

    private void ping() {
        PingResultBody.MonitorResult result = new PingResultBody.MonitorResult();
        result.setTargetDomain(url);
        result.setCountPingTime(count);
        // Stays at 100% when no loss line is read, e.g. when ping cannot start.
        result.setLossRate("100%");
        int replies = 0;
        long sum = 0;
        int min = Integer.MAX_VALUE;
        int max = 0;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", String.valueOf(count), url});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    // Matches time=12.6 (13 ms) and time<1 (1 ms), rounded to whole milliseconds.
                    int ms = Math.round(Float.parseFloat(m.group(1)));
                    replies++;
                    sum += ms;
                    min = Math.min(min, ms);
                    max = Math.max(max, ms);
                    // For example, count 4 and 3 replies give 75; the value is capped at 100 if
                    // more replies than count arrive.
                    final int progress = Math.min(100, replies * 100 / count);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iPingCallBack.callBackProgress(progress);
                        }
                    });
                }
                m = LOSS.matcher(line);
                if (m.find()) {
                    result.setLossRate(m.group(1) + "%");
                }
            }
            reader.close();
        } catch (Exception e) {
            // The result is still posted below with whatever was parsed, unless stop was called.
            handler.post(new updateResultRunnable(e.getMessage()));
        }
        if (stopped) {
            return;
        }
        if (replies > 0) {
            // Integer average, e.g. 10, 11 and 13 ms give 11. With no reply, the time fields are
            // left unset.
            result.setPingTime((int) (sum / replies));
            result.setMinPingTime(min);
            result.setMaxPingTime(max);
        }
        final String json = new Gson().toJson(result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                iPingCallBack.getTraceNactiveResultData(url, json);
            }
        });
    }

    public void stop() {
        stopped = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }
}
