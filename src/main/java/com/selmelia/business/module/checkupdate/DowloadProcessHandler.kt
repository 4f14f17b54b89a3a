/*
 * Polls DownloadManager for one download on the main thread and gives the listener a whole
 * percentage. Nothing here starts the loop: someone must send a first message 819 to the handler.
 * After that, each pass schedules the next one itself while the download is pending, running or
 * paused.
 */
package com.selmelia.business.module.checkupdate

import android.app.DownloadManager
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * On message 819 it reads the download's progress, reports it in percent and asks again a second
 * later, until the download has stopped running.
 */
class DowloadProcessHandler(private val downloadManager: DownloadManager?, private val downloadId: Long,
                            filePath: String, private val listener: DownLoadProcessListener) : Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        if (msg.what != 819 || downloadManager == null) return
        // Stays FAILED when the query gives no cursor or no row, so a removed download ends the
        // polling.
        var status = DownloadManager.STATUS_FAILED
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use {
            if (it.moveToFirst()) {
                status = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                val total = it.getLong(it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val done = it.getLong(it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                // Integer percent, e.g. 512 of 2048 bytes gives 25. A total size of zero or less
                // reports nothing for that pass.
                if (total > 0) listener.onChange((done * 100 / total).toInt())
            }
        }
        if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING
                || status == DownloadManager.STATUS_PAUSED) {
            sendEmptyMessageDelayed(819, 1000)
        }
    }

    interface DownLoadProcessListener {
        fun onChange(percent: Int)
    }
}
