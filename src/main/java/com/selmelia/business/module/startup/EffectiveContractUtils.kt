/*
 * Supplies the effective contract data to startup code through two cache levels: a companion field
 * in memory and a SharedPreferences entry keyed per app version and client serial number.
 * getContract answers the caller from storage when a copy exists and still refreshes it from the
 * network, while getContractNoCache always waits for the network. Both write a successful response
 * to the field and to storage, so later getEffectiveContractData calls read the fresh value.
 */
package com.selmelia.business.module.startup

import com.selmelia.business.api.startup.RetEffectiveContract
import com.selmelia.business.databean.startup.EffectiveContractData
import com.selmelia.business.module.base.IModelCallBack
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.UserTransferTool
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.DeviceInfo
import com.ralbevo.androidcore.utils.SharedPreferencesHelper
import com.ralbevo.androidcore.utils.TraceLog
import retrofit2.Call
import retrofit2.Response

class EffectiveContractUtils {
    companion object {
        /**
         * Memory copy of the contract; null means the next read must reload it from
         * SharedPreferences.
         */
        private var effectiveContract: EffectiveContractData.Data? = null

        @JvmStatic
        fun getContract(startupCallback: IModelCallBack) {
            // Clearing first forces getEffectiveContractData to read storage, so hasCache reflects
            // what is persisted rather than an older field value.
            effectiveContract = null

            val hasCache = getEffectiveContractData() != null
            TraceLog.i(" hasCache = $hasCache")
            if (hasCache) {
                TraceLog.i(" hasCache = true onSuccessful()")
                // The caller is released at once from the stored copy; the request below still
                // runs so storage is refreshed for the next startup.
                startupCallback.onSuccessful()
            }

            val requestCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(
                    RetEffectiveContract::class.java
                ).effectiveContract
            )
            requestCall.enqueue(object : RetrofitCallBack<EffectiveContractData>() {

                override fun onTaskDone(call: Call<EffectiveContractData>, response: Response<EffectiveContractData>) {
                    if (response.body() != null && response.body()?.data != null) {
                        effectiveContract = response.body()?.data
                        SharedPreferencesHelper.saveObject(getContractKey(), effectiveContract)
                        // The callback fires at most once per call: when a stored copy already
                        // triggered onSuccessful, the network result only updates the cache and
                        // errors are dropped.
                        if (!hasCache) startupCallback.onSuccessful()
                    } else {
                        if (!hasCache) startupCallback.onFail(Entry.Status.createJsonParserError())
                    }
                }

                override fun onTaskError(call: Call<EffectiveContractData>, status: Entry.Status) {
                    if (!hasCache) startupCallback.onFail(status)
                }
            })
        }


        @JvmStatic
        fun getContractNoCache(startupCallback: IModelCallBack) {
            // Storage is not consulted here, so the caller only hears the network result; on
            // failure the field stays null until the next read reloads the stored copy.
            effectiveContract = null

            val requestCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(
                    RetEffectiveContract::class.java
                ).effectiveContract
            )

            requestCall.enqueue(object : RetrofitCallBack<EffectiveContractData>() {

                override fun onTaskDone(call: Call<EffectiveContractData>, response: Response<EffectiveContractData>) {
                    if (response.body() != null && response.body()?.data != null) {
                        effectiveContract = response.body()?.data
                        SharedPreferencesHelper.saveObject(getContractKey(), effectiveContract)
                        startupCallback.onSuccessful()
                    } else {
                        startupCallback.onFail(Entry.Status.createJsonParserError())
                    }
                }

                override fun onTaskError(call: Call<EffectiveContractData>, status: Entry.Status) {
                    startupCallback.onFail(status)
                }
            })
        }

        /**
         * The key changes with the version code or client serial number, so after an app update
         * the old stored contract is not found and hasCache is false.
         */
        internal fun getContractKey(): String {
            return "EffectiveContractData" +
                    DeviceInfo.VersionCode +
                    UserTransferTool.getClientSn()
        }

        @JvmStatic
        fun getEffectiveContractData(): EffectiveContractData.Data? {
            TraceLog.i()

            // Lazy load; if storage also holds nothing, null is returned and the next call tries
            // storage again.
            if (effectiveContract == null) {
                TraceLog.i(" get shared preferences")
                effectiveContract = SharedPreferencesHelper.getObject(
                    getContractKey(),
                    EffectiveContractData.Data::class.java
                )
            }
            return effectiveContract
        }
    }
}
