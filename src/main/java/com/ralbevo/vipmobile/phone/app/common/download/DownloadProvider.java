package com.ralbevo.vipmobile.phone.app.common.download;

import java.util.List;

/**
 * 提供查找、保存、更新下载任务的功能
 */
public interface DownloadProvider {

    List<DownloadTask> getAllDownloadTask();

    /**
     * Looks up one task by its id string. The form of that id depends on the DownloadTaskIDCreator
     * used.
     */
    DownloadTask findDownloadTaskById(String id);

    /**
     * 按照传入的标识查找下载任务
     *
     * @param condition1Key
     * @param condition1Value
     * @param condition2Key
     * @param condition2Value
     * @param localPath
     * @param fileName
     * @return
     */
    DownloadTask findDownloadTask(String[] condition1Key, String condition1Value, String[] condition2Key, String condition2Value, String localPath, String fileName);

    /**
     * save stores a task, and update changes a stored one. Each takes the whole task.
     */
    void saveDownloadTask(DownloadTask downloadTask);

    void updateDownloadTask(DownloadTask downloadTask);

    /**
     * 通知所有监听该下载任务的下载监听器
     */
    void notifyDownloadStatusChanged(DownloadTask task);

}
