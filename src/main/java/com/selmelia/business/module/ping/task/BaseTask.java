/*
 * Base for diagnostic tasks that hold a target and a callback and supply their work as a Runnable.
 * doTask runs that Runnable on the calling thread for TraceTask and on a new thread otherwise.
 */
package com.selmelia.business.module.ping.task;

import android.text.TextUtils;

import com.selmelia.business.module.ping.IPingCallBack;

public abstract class BaseTask {

    String url;

    IPingCallBack iPingCallBack;

    public BaseTask(String url, IPingCallBack iPingCallBack) {
        this.url = url;
        this.iPingCallBack = iPingCallBack;
    }

    public void doTask() {
        if (this instanceof TraceTask) {
            getExecRunnable().run();
        } else {
            new Thread(getExecRunnable()).start();
        }
    }

    public abstract Runnable getExecRunnable();

    public class updateResultRunnable implements Runnable {

        private String exceptionStr;

        public updateResultRunnable(String exceptionStr) {
            this.exceptionStr = exceptionStr;
        }

        @Override
        public void run() {
            // A null or empty message, such as a null exception message, triggers no callback.
            if (!TextUtils.isEmpty(exceptionStr)) {
                iPingCallBack.onException(exceptionStr);
            }
        }
    }
}
