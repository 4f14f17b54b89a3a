/*
 * Holds the settings DownloadManager reads once in init: the prefix that task names are appended
 * to, the worker count, and the strategy that turns a task into its identifier. Instances come
 * only from Builder and never change afterwards.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

import android.content.Context;

/**
 * 下载配置：保存目录、同时下载的线程数、任务标识的生成方式
 */
public class DownloadConfig {
    private final String downloadSavePath;
    /**
     * DownloadManager clamps this to at least 1 when it sizes its pool, so 0 or a negative value
     * gives one worker.
     */
    private final int maxDownloadThread;
    private final DownloadTaskIDCreator downloadTaskIDCreator;

    private DownloadConfig(Builder builder) {
        downloadSavePath = builder.downloadSavePath;
        maxDownloadThread = builder.maxDownloadThread;
        downloadTaskIDCreator = builder.downloadTaskIDCreator;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public int getMaxDownloadThread() {
        return maxDownloadThread;
    }

    public DownloadTaskIDCreator getDownloadTaskIDCreator() {
        return downloadTaskIDCreator;
    }

    /**
     * Starts from Env.ROOT_DIR as the save prefix, one worker and a new IDCreator; each setter
     * returns the builder so calls chain before build.
     */
    public static class Builder {
        private String downloadSavePath = Env.ROOT_DIR;
        private int maxDownloadThread = 1;
        private DownloadTaskIDCreator downloadTaskIDCreator = new IDCreator();

        public Builder(Context context) {
        }

        public Builder setDownloadSavePath(String downloadSavePath) {
            this.downloadSavePath = downloadSavePath;
            return this;
        }

        public Builder setMaxDownloadThread(int maxDownloadThread) {
            this.maxDownloadThread = maxDownloadThread;
            return this;
        }

        public Builder setDownloadTaskIDCreator(DownloadTaskIDCreator downloadTaskIDCreator) {
            this.downloadTaskIDCreator = downloadTaskIDCreator;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
