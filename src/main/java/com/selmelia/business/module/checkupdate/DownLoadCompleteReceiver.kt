/*
 * setDownloadId must be called before the download finishes; otherwise the broadcast id is
 * compared with 0. Without a listener, a matching broadcast is dropped.
 */
package com.selmelia.business.module.checkupdate

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives ACTION_DOWNLOAD_COMPLETE and reports only the download it was given.
 */
class DownLoadCompleteReceiver : BroadcastReceiver() {
    private var downloadListener: DownloadListener? = null
    private var downloadId = 0L

    fun setDownloadListener(listener: DownloadListener) {
        downloadListener = listener
    }

    fun setDownloadId(id: Long) {
        downloadId = id
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without an id reads as -1 and reaches the listener only if -1 was set.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (id == downloadId) downloadListener?.downloadComplete(context, id)
    }

    interface DownloadListener {
        fun downloadComplete(context: Context, downloadId: Long)
    }
}
