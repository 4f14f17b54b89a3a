/*
 * Asks a service obtained through getGreenDayService whether the new homework flow applies to a
 * session, posting the material id, session time, SST and session serial number. The call is
 * enqueued asynchronously, and its outcome reaches the IUseNewHwLisitener: onSuccess receives the
 * Data field of the response and onFail receives the status.
 */
package com.selmelia.business.module.review

import com.selmelia.business.api.review.RetCheckNewHomeWork
import com.selmelia.business.databean.review.HomeWorkPostBody
import com.selmelia.business.databean.review.HomeWorkResponseData
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager

import retrofit2.Call
import retrofit2.Response

object HomeWorkModel {
    fun checkUseNewHomeWork(materialId: String, sessionTime: Long, sst: Int,
                            sessionSn: String, lisitener: IUseNewHwLisitener) {
        val body = HomeWorkPostBody()
        // toInt throws NumberFormatException for a non-numeric materialId before any request is
        // built or sent.
        body.MaterialId = materialId.toInt()
        body.SessionTime = sessionTime
        body.SST = sst
        body.SessionSn = sessionSn
        val call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                .getGreenDayService(RetCheckNewHomeWork::class.java).checkUseNewHomeWork(body))
        call.enqueue(object : RetrofitCallBack<HomeWorkResponseData>() {
            override fun onTaskDone(call: Call<HomeWorkResponseData>, response: Response<HomeWorkResponseData>) {
                // A null body or null Data reports nothing to the listener.
                response.body()?.Data?.let {
                    lisitener.onSuccess(it)
                }
            }

            override fun onTaskError(call: Call<HomeWorkResponseData>, status: Entry.Status) {
                lisitener.onFail(status)
            }
        })
    }
}
