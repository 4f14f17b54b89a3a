/*
 * A strategy that derives a download task's identifier string from the task.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

/**
 * 根据已有的信息构建下载标识的接口，用户可实现该接口来自定义下载标识的生成方式
 */
public interface DownloadTaskIDCreator {
    String createId(DownloadTask downloadTask);
}
