/*
 * Downloads an APK through the system DownloadManager, can report progress, and installs the file
 * when it finishes. downloadId is the shared state: non-zero means a download is in flight and a
 * completion receiver is registered. downloadApk enqueues the request and registers
 * DownLoadCompleteReceiver for ACTION_DOWNLOAD_COMPLETE. If asked, it also starts
 * DowloadProcessHandler. On completion, downloadListener finds the local file and calls
 * installApk, which checks the signature, launches the installer and exits the app. destory
 * unregisters the receiver and drops queued progress messages.
 */
package com.selmelia.business.module.checkupdate

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Message
import com.selmelia.business.module.base.BasicPresenter
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.bugreport.BugReportManager
import com.ralbevo.androidcore.utils.TraceLog
import java.io.File

class DownLoadApkManager(iCheckUpdateView: ICheckUpdateView) : BasicPresenter() {
    var iCheckUpdateView: ICheckUpdateView
    private var downloadManager: DownloadManager? = null
    /**
     * 0 means idle; it is set from enqueue and reset to 0 after a missing file or an install
     * attempt.
     */
    private var downloadId: Long = 0
    private var downLoadCompleteReceiver: DownLoadCompleteReceiver? = null
    private var dowloadProcessHandler: DowloadProcessHandler? = null

    init {
        this.iCheckUpdateView = iCheckUpdateView
    }

    fun destory() {
        TraceLog.i(" destory ")
        // A non-zero id is taken as proof that the receiver is still registered, since each path
        // that unregisters it also resets the id.
        if (downloadId != 0L) {
            iCheckUpdateView.getApplication().unregisterReceiver(downLoadCompleteReceiver)
        }
        if (dowloadProcessHandler != null) {
            // Removes queued messages with the same what code that downloadApk posts to start
            // progress reporting.
            dowloadProcessHandler!!.removeMessages(819)
        }
    }

    /**
     * 下载APK
     *
     * @param isShowProcess 是否显示下载进度
     */
    fun downloadApk(url: String, isShowProcess: Boolean) {
        TraceLog.i()
        // Stops a second download while one is in flight.
        if (downloadId != 0L) {
            TraceLog.i(" DownloadApk has downloading ")
            return
        }

        try {
            downloadManager = iCheckUpdateView.getApplication().getSystemService(Context.DOWNLOAD_SERVICE)
                    as DownloadManager
            val request = DownloadManager.Request(Uri.parse(url))
            request.setVisibleInDownloadsUi(true)//设置显示状态
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            iCheckUpdateView.getApplication()
            request.setDescription(iCheckUpdateView.upgradeDesc)
            request.setTitle(iCheckUpdateView.upgradeDesc)
            // The millisecond timestamp gives each download its own path, e.g.
            // "selmelia<millis>.apk".
            val fileName = FILE_NAME + System.currentTimeMillis() + FILE_END
            //指定下载路径
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            TraceLog.i(" fileName=$fileName")
            //将请求加入请求队列会自动开始下载。 返回一个独一无二的下载id，根据下载id来查询下载的信息
            downloadId = downloadManager?.enqueue(request) ?: 0

            downLoadCompleteReceiver = DownLoadCompleteReceiver()
            downLoadCompleteReceiver?.setDownloadListener(downloadListener)
            downLoadCompleteReceiver?.setDownloadId(downloadId)
            iCheckUpdateView.getApplication()
                    .registerReceiver(downLoadCompleteReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            TraceLog.i(" downloadApk doing downloadId ", java.lang.Long.toString(downloadId))
            run {
                if (isShowProcess) {
                    // Builds the same path the request was given, for example "<public
                    // Downloads>/selmelia<millis>.apk", so the progress handler looks at the same
                    // file.
                    val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + fileName
                    dowloadProcessHandler = DowloadProcessHandler(downloadManager, downloadId, filePath, downLoadProcessListener)
                    val msg = Message()
                    msg.what = 819
                    if (dowloadProcessHandler != null) {
                        dowloadProcessHandler!!.sendMessage(msg)
                    }
                }
            }

        } catch (e: Exception) {
            BugReportManager.getsInstance().reportIssue(e)
            e.printStackTrace()
        }

    }

    /**
     * Looks up the finished download by id and reads COLUMN_LOCAL_FILENAME to find the file to
     * install.
     */
    private val downloadListener = object : DownLoadCompleteReceiver.DownloadListener {
        override fun downloadComplete(context: Context, downloadId: Long) {
            var cursor: Cursor? = null
            TraceLog.i(" downloadComplete ")
            if (downloadManager != null) {
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                try {
                    cursor = downloadManager?.query(query)
                    if (cursor != null) {
                        // An empty cursor yields a null path, which is handled like a missing
                        // file.
                        val filePath = if (cursor.moveToFirst()) cursor.getString(cursor
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) else null
                        // With no file, the receiver is removed and the id reset so that
                        // downloadApk can run again.
                        if (filePath == null) {
                            iCheckUpdateView.getApplication().unregisterReceiver(downLoadCompleteReceiver)
                            this@DownLoadApkManager.downloadId = 0
                            return
                        }
                        TraceLog.i(" downloadComplete filePath ", filePath)
                        installApk(context, filePath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The finally block also runs on the early return above, so the cursor is
                    // closed on every path out of the try.
                    if (cursor != null && !cursor.isClosed) {
                        cursor.close()
                    }
                }
            }
        }
    }

    private val downLoadProcessListener = object : DowloadProcessHandler.DownLoadProcessListener {
        override fun onChange(percent: Int) {
            // Progress percentages reach the view only through updateInMainThread.
            updateInMainThread(Runnable {
                iCheckUpdateView.onProgress(percent)
            })
        }
    }

    /**
     * 安装APK
     */
    fun installApk(context: Context, filePath: String) {
        TraceLog.i(" installApk filePath ", filePath)
        // A mismatched APK is deleted, and listening stops, but the app keeps running.
        if (!isSignedAsInstalledApp(context, filePath)) {
            TraceLog.i(" installApk signature mismatch ", filePath)
            File(filePath).delete()
            iCheckUpdateView.getApplication().unregisterReceiver(downLoadCompleteReceiver)
            downloadId = 0
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse("file://$filePath"), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        iCheckUpdateView.getApplication().unregisterReceiver(downLoadCompleteReceiver)
        // The app exits once the installer has been started.
        iCheckUpdateView.exitApp()
        downloadId = 0
    }

    /**
     * Returns true only if the archive parses, both signature arrays are present, the archive has
     * at least one signature, its package name equals the running app's, and the two signature
     * sets are equal. Comparing sets ignores order, so archive [A, B] matches installed [B, A].
     */
    private fun isSignedAsInstalledApp(context: Context, filePath: String): Boolean {
        val pm = context.packageManager
        val archiveInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES) ?: return false
        val installedInfo = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val archiveSigs = archiveInfo.signatures ?: return false
        val installedSigs = installedInfo.signatures ?: return false
        if (archiveSigs.isEmpty() || archiveInfo.packageName != context.packageName) {
            return false
        }
        return archiveSigs.toSet() == installedSigs.toSet()
    }

    /**
     * These callbacks only log.
     */
    override fun onSuccessful() {
        TraceLog.d()
    }

    override fun onFail(status: Entry.Status) {
        TraceLog.d()
    }

    companion object {

        /**
         * Prefix and suffix of each download's file name; a timestamp goes between them.
         */
        const val FILE_NAME = "selmelia"
        const val FILE_END = ".apk"
    }
}
