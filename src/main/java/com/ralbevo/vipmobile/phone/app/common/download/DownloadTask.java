/*
 * Carries one download's request and progress: the caller sets url and name, and DownloadManager
 * fills in the identifier, status and byte counts while it works. Status moves from PENDING to
 * RUNNING, then to FINISHED or FAILED.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

/**
 * 一个下载任务：地址、保存的文件名（接在保存目录之后）、状态和进度
 */
public class DownloadTask {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_FAILED = 3;

    private String id;
    private String url;
    private String name;
    private int status = STATUS_PENDING;
    /**
     * Content length from the response, or -1 when the server sends none.
     */
    private long totalSize;
    /**
     * Increased by the size of each chunk as it is written.
     */
    private long downloadedSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }
}
