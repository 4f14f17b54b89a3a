/*
 * Passes the task's URL through MD5.getMD5 and returns that result as the ID, so the ID is a hash
 * of the URL and not the raw text.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

import com.ralbevo.vipmobile.phone.app.common.download.util.MD5;

/**
 * MD5方式将下载任务的下载地址加密后作为标识
 */
public class MD5DownloadTaskIDCreator implements DownloadTaskIDCreator {

    @Override
    public String createId(DownloadTask downloadTask) {
        return MD5.getMD5(downloadTask.getUrl());
    }

}
