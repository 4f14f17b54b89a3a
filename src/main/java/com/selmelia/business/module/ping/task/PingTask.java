/*
 * Runs the system ping binary against the target on the worker thread that doTask starts, and
 * reads its output to the end. An IOException from starting or reading, or any exception from
 * closing, is posted through a Handler to the callback's onException.
 */
package com.selmelia.business.module.ping.task;

import android.os.Handler;
import android.util.Log;

import com.selmelia.business.module.ping.IPingCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ping指令的网络诊断
 */
public class PingTask extends BaseTask {

    private String url;

    private IPingCallBack iPingCallBack;

    private Handler mHandler;

    public PingTask(String url, IPingCallBack iPingCallBack) {
        super(url, iPingCallBack);
        this.url = url;
        this.iPingCallBack = iPingCallBack;
        // The no-argument Handler binds to the constructing thread's Looper, so construction needs
        // a thread that has one, and error callbacks run there.
        mHandler = new Handler();
    }

    public Runnable execRunnable = new Runnable() {
        @Override
        public void run() {
            BufferedReader reader = null;
            Runtime rt = Runtime.getRuntime();
            // With -c 3, ping stops after three requests, so its output ends and the read loop
            // finishes.
            String[] ping = {"/system/bin/ping", "-c", "3", url};
            Process pro = null;
            Log.e("TAG","ping thread is running");
            StringBuilder pingResultBuilder = new StringBuilder();
            try {
                pro = rt.exec(ping);  // 执行ping指令
                reader = new BufferedReader(new InputStreamReader(pro.getInputStream()));
                for (String line = reader.readLine(); null != line; line = reader.readLine()) {
                    pingResultBuilder.append(line + "\n");
                }
            } catch (IOException e) {
                // Posting the error, rather than calling the callback directly, moves it off the
                // worker thread onto the Handler's thread.
                mHandler.post(new updateResultRunnable(e.getMessage()));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                        mHandler.post(new updateResultRunnable(ex.getMessage()));
                    }
                }
            }
        }
    };

    @Override
    public Runnable getExecRunnable() {
        return execRunnable;
    }

}
