/*
 * Sends the two network-check requests: one fetches the list of servers to probe, and the other
 * uploads probe results to get a verdict. Each method enqueues its call and reports through the
 * IPingCallBack passed in, and nothing is stored between calls. A reply that lacks the expected
 * fields becomes a JSON parser error status delivered through onFail, the same path network errors
 * take.
 */
package com.selmelia.business.module.ping

import com.selmelia.business.api.netcheck.RetPingIPCheck
import com.selmelia.business.databean.checknet.IPListBody
import com.selmelia.business.databean.checknet.IPListEntry
import com.selmelia.business.databean.checknet.IPResultEntry
import com.selmelia.business.databean.checknet.PingResultBody
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.TraceLog
import retrofit2.Call
import retrofit2.Response

class PingModel {
    fun getPingList(body: IPListBody, iPingCallBack: IPingCallBack) {
        val retrofitCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetPingIPCheck::class.java).getIpList(body))
        retrofitCall.enqueue(object : RetrofitCallBack<IPListEntry>() {
            override fun onTaskDone(call: Call<IPListEntry>, response: Response<IPListEntry>) {
                TraceLog.i(response.body().toString())
                // A reply with data but no serverInfoList is rejected here, so ipListGetSuccess is
                // only reached with a non-null list.
                if (response.body() != null && response.body()!!.data != null && response.body()!!.data!!.serverInfoList != null) {
                    iPingCallBack.ipListGetSuccess(response.body()!!.data!!)
                } else {
                    iPingCallBack.onFail(Entry.Status.createJsonParserError())
                }
            }

            override fun onTaskError(call: Call<IPListEntry>, status: Entry.Status) {
                iPingCallBack.onFail(status)
            }
        })
    }

    fun getNetResult(body: PingResultBody, iPingCallBack: IPingCallBack) {
        val retrofitCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetPingIPCheck::class.java).getNetResult(body))
        retrofitCall.enqueue(object : RetrofitCallBack<IPResultEntry>() {
            override fun onTaskDone(call: Call<IPResultEntry>, response: Response<IPResultEntry>) {
                TraceLog.i(response.body().toString())
                // Unlike getPingList, only data itself is checked here, and its inner fields reach
                // the callback unchecked.
                if (response.body() != null && response.body()!!.data != null) {
                    iPingCallBack.getCheckResultSuccess(response.body()!!.data!!)
                } else {
                    iPingCallBack.onFail(Entry.Status.createJsonParserError())
                }
            }

            override fun onTaskError(call: Call<IPResultEntry>, status: Entry.Status) {
                iPingCallBack.onFail(status)
            }
        })
    }
}
