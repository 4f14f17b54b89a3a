/*
 * Callbacks over a download task's life: start, progress, pause, resume, success, failure, retry
 * and cancel. Each one receives the task itself, so one listener can tell several tasks apart, and
 * progress arrives as total and downloaded sizes.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

/**
 * 下载监听器
 */
public interface DownloadListener {
    void onDownloadStart(DownloadTask downloadTask);

    /**
     * @param downloadTask
     * @param total        文件总大小
     * @param downloaded   已下载
     */
    void onDownloadUpdated(DownloadTask downloadTask, long total, long downloaded);

    void onDownloadPaused(DownloadTask downloadTask);

    void onDownloadResumed(DownloadTask downloadTask);

    void onDownloadSuccessed(DownloadTask downloadTask);

    void onDownloadFailed(DownloadTask downloadTask);

    void onDownloadRetry(DownloadTask downloadTask);

    void onDownloadCanceled(DownloadTask downloadTask);
}
