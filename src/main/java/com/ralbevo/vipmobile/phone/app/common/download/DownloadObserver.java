/*
 * A single callback, given the task whose download status has just changed.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

/**
 * 改进下载逻辑，使用观察者模式 下载状态一但发生变化，便会立即通知所有的观察者
 */
public interface DownloadObserver {
    void onDownloadTaskStatusChanged(DownloadTask task);
}
