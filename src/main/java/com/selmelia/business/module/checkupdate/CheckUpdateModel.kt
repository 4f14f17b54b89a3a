/*
 * Keeps the latest version-check result in memory and in shared preferences under CHECK_DATA_KEY,
 * and fetches a fresh one from the remote service. checkInBackground reloads the cache from
 * preferences first. If cached data exists, the caller gets it at once and the network request
 * only refreshes the cache quietly. Otherwise the caller waits for the network outcome.
 * getCheckUpdateData enqueues the request and turns a response with Data into onCheckData and
 * anything else into onFail.
 */
package com.selmelia.business.module.checkupdate

import com.selmelia.business.api.checkupdate.RetGetVersionInfo
import com.selmelia.business.databean.checkupdate.CheckUpdateBody
import com.selmelia.business.databean.checkupdate.CheckUpdateEntry
import com.selmelia.business.module.base.IModelCallBack
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.SharedPreferencesHelper
import com.ralbevo.androidcore.utils.TraceLog
import retrofit2.Call
import retrofit2.Response

class CheckUpdateModel {
    companion object {
        const val CHECK_DATA_KEY = "CheckUpdateModel.CHECK_DATA_KEY"
        /**
         * In-memory copy of the last result; null means not yet loaded, and getCheckDataSync fills
         * it on demand.
         */
        private var checkData: CheckUpdateEntry.DataBean? = null // 检测升级缓存数据

        @JvmStatic
        fun getCheckDataSync(): CheckUpdateEntry.DataBean? {
            TraceLog.i()
            // Preferences are read only while memory is empty; if nothing was saved, this stays
            // null and the next call reads preferences again.
            if (checkData == null) {
                checkData = SharedPreferencesHelper.getObject(CHECK_DATA_KEY, CheckUpdateEntry.DataBean::class.java)
            }
            return checkData
        }

        @JvmStatic
        fun checkInBackground(onCheckUpdateListener: OnCheckUpdateListener?) {
            // Clearing the memory copy forces the next read to come from preferences.
            checkData = null
            val checkData = getCheckDataSync()
            // With a cache, the caller only ever receives the cached data; the refreshed result is
            // saved for the next call and its success or failure is only logged.
            if (checkData != null) {
                TraceLog.i(" hasCache = true")
                if (onCheckUpdateListener != null) {
                    onCheckUpdateListener!!.onCheckData(checkData)
                }

                getCheckUpdateData(object : OnCheckUpdateListener {
                    override fun onSuccessful() {
                        TraceLog.d()
                    }

                    override fun onFail(status: Entry.Status) {
                        TraceLog.d()
                    }

                    override fun onCheckData(data: CheckUpdateEntry.DataBean) {
                        CheckUpdateModel.checkData = data
                        SharedPreferencesHelper.saveObject(CHECK_DATA_KEY, data)
                    }
                })
            } else {
                // Without a cache, the caller's callbacks are forwarded, so it hears the network
                // result directly.
                getCheckUpdateData(object : OnCheckUpdateListener {

                    override fun onSuccessful() {
                        if (onCheckUpdateListener != null) {
                            onCheckUpdateListener!!.onSuccessful()
                        }
                    }

                    override fun onFail(status: Entry.Status) {
                        if (onCheckUpdateListener != null) {
                            onCheckUpdateListener!!.onFail(status)
                        }
                    }

                    override fun onCheckData(data: CheckUpdateEntry.DataBean) {
                        CheckUpdateModel.checkData = data
                        // The data is stored before it is forwarded, so a listener that calls
                        // getCheckDataSync already sees the new data.
                        SharedPreferencesHelper.saveObject(CHECK_DATA_KEY, data)
                        if (onCheckUpdateListener != null) {
                            onCheckUpdateListener!!.onCheckData(data)
                        }
                    }

                })
            }
        }

        @JvmStatic
        private fun getCheckUpdateData(onCheckUpdateListener: OnCheckUpdateListener) {
            TraceLog.i()
            val checkUpdateBody = CheckUpdateBody()
            val requestCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                    .getGreenDayService(RetGetVersionInfo::class.java)
                    .getVersioInfo(checkUpdateBody))

            // The call runs asynchronously, so checkInBackground returns before any network
            // callback fires.
            requestCall.enqueue(object : RetrofitCallBack<CheckUpdateEntry>() {

                override fun onTaskDone(call: Call<CheckUpdateEntry>, response: Response<CheckUpdateEntry>) {
                    TraceLog.i()
                    val entry = response.body()
                    // A null body and a body without Data are both reported as a JSON parser
                    // error.
                    if (entry != null && entry.Data != null) {
                        onCheckUpdateListener.onCheckData(entry.Data!!)
                    } else {
                        onCheckUpdateListener.onFail(Entry.Status.createJsonParserError())
                    }
                }

                override fun onTaskError(call: Call<CheckUpdateEntry>, status: Entry.Status) {
                    onCheckUpdateListener.onFail(status)
                }
            })
        }
    }

    /**
     * 更新监听器,带缓存。
     */
    interface OnCheckUpdateListener : IModelCallBack {
        /**
         * Receives either cached or freshly fetched data, depending on the path in
         * checkInBackground.
         */
        fun onCheckData(data: CheckUpdateEntry.DataBean)
    }
}
