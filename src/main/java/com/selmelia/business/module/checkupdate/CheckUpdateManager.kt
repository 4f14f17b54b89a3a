/*
 * Checks for a newer app build through CheckUpdateModel and reports the outcome either to an
 * ICheckUpdateView or, through the static helpers, to an OnCheckUpdateSimple. Each check registers
 * a listener whose onCheckData runs the server's DataBean through compareVersion. An instance also
 * owns a DownLoadApkManager; downLoadApk takes the URL from CheckUpdateModel.getCheckDataSync, and
 * OnDestory releases the downloader.
 */
package com.selmelia.business.module.checkupdate

import com.selmelia.business.databean.checkupdate.CheckUpdateEntry
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.DeviceInfo
import com.ralbevo.androidcore.utils.TraceLog

class CheckUpdateManager(var iCheckUpdateView: ICheckUpdateView) {
    companion object {
        /** 不需要检查更新  */
        const val CHECK_STATUS_NONE = 0

        /** 有更新版本 */
        const val CHECK_STATUS_NEW = 1

        /** 在后台检测更新 */
        @JvmStatic
        fun checkUpdateInBackground() {
            // A null listener is passed, so nothing in this class receives the result.
            CheckUpdateModel.checkInBackground(null)
        }

        /** 比较版本号 */
        @JvmStatic
        fun compareVersion(data: CheckUpdateEntry.DataBean): Int {
            TraceLog.i()
            TraceLog.i("DeviceInfo.VersionCode=" + DeviceInfo.VersionCode + ",last.versionCode=" + data.VersionCode)
            TraceLog.i("DeviceInfo.VersionName=" + DeviceInfo.VersionName + ",last.versionName=" + data.Version)
            // Only version codes decide the result, and the names are just logged: installed 41
            // against server 42 gives CHECK_STATUS_NEW, while 42 against 42, or 43 against 42,
            // gives CHECK_STATUS_NONE.
            return if (DeviceInfo.VersionCode < data.VersionCode) {
                CHECK_STATUS_NEW
            } else CHECK_STATUS_NONE
        }

        /**
         * Reduces the check to a boolean. A failed check and an up-to-date build both report
         * false, and onSuccessful only logs.
         */
        @JvmStatic
        fun checkUpdateVersionSimple(onCheckUpdateSimple: OnCheckUpdateSimple) {
            CheckUpdateModel.checkInBackground(object : CheckUpdateModel.OnCheckUpdateListener {
                override fun onSuccessful() {
                    TraceLog.d()
                }

                override fun onFail(status: Entry.Status) {
                    onCheckUpdateSimple.onCheckUpdateResult(false)
                }

                override fun onCheckData(data: CheckUpdateEntry.DataBean) {
                    when (compareVersion(data)) {
                        CHECK_STATUS_NEW -> onCheckUpdateSimple.onCheckUpdateResult(true)
                        else -> onCheckUpdateSimple.onCheckUpdateResult(false)
                    }
                }
            })
        }
    }

    /**
     * Shares the view passed to this manager.
     */
    var downLoadApkManager: DownLoadApkManager = DownLoadApkManager(iCheckUpdateView)

    /** 一般为异步方式  */
    fun checkUpdateAsync() {
        // Failure goes to onCheckFailed, and the DataBean is forwarded with either outcome, so the
        // view gets version details even when no update is needed.
        CheckUpdateModel.checkInBackground(object : CheckUpdateModel.OnCheckUpdateListener {
            override fun onSuccessful() {
                TraceLog.d()
            }

            override fun onFail(status: Entry.Status) {
                iCheckUpdateView.onCheckFailed()
            }

            override fun onCheckData(data: CheckUpdateEntry.DataBean) {
                when (compareVersion(data)) {
                    CHECK_STATUS_NEW -> iCheckUpdateView.onCheckStatus(true, data)
                    else -> iCheckUpdateView.onCheckStatus(false, data)
                }
            }
        })
    }

    fun downLoadApk() {
        // Does nothing when getCheckDataSync yields null.
        val checkUpdateEntry = CheckUpdateModel.getCheckDataSync()
        if (checkUpdateEntry != null) {
            downLoadApkManager.downloadApk(checkUpdateEntry.DownloadUrl, true)
        }
    }

    /**
     * Call this when the owner is torn down; the downloader is the only resource the manager
     * holds.
     */
    fun OnDestory() {
        downLoadApkManager.destory()
    }

    /** 提供的简单接口。  */
    interface OnCheckUpdateSimple {
        /**
         * 检测到新版本
         * @param hasNewVersion true 有新版本；false 已经最新。
         */
        fun onCheckUpdateResult(hasNewVersion: Boolean)
    }
}
