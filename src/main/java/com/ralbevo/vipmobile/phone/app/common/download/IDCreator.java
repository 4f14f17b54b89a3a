/*
 * Uses the task's URL unchanged as its ID, so tasks with equal URLs share an ID.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

/**
 * 将下载任务的下载地址当作标识
 */
public class IDCreator implements DownloadTaskIDCreator {

    @Override
    public String createId(DownloadTask downloadTask) {
        return downloadTask.getUrl();
    }

}
