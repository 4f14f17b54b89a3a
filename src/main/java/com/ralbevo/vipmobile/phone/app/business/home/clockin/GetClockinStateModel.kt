/*
 * Fetches the clock-in state through Retrofit and reports the outcome to the listener given at
 * construction. getClockinData builds a request body carrying the encrypted client serial, wraps
 * the call through the manager's package call and enqueues it. The callback turns a body with data
 * into success and every other response into a failure status.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetClockin

import retrofit2.Call
import retrofit2.Response

class GetClockinStateModel(var clockinCallListener: GetClockinStateCallListener) {

    interface GetClockinStateCallListener {
        fun onGetClockinStateCallSuccess(clockinData: ClockinData.Data)
        fun onGetClockinStateCallFail(status: Entry.Status)
    }

    fun getClockinData() {
        val call = RetrofitManager.getInstance().getPlusService(RetClockin::class.java).getClockinState(GreenDayBody(false).apply { clientSn = UserDataUtils.getEncrptyClientSn() }).run { RetrofitManager.getInstance().getPackageCall(this) }
        call.enqueue(object : RetrofitCallBack<ClockinData>() {
            override fun onTaskDone(call: Call<ClockinData>?, response: Response<ClockinData>?) {
                // A missing body and a body with null data both become a JSON parser error status,
                // so each onTaskDone makes exactly one listener call.
                response!!.body()?.let {
                    when {
                        it.data != null -> clockinCallListener.onGetClockinStateCallSuccess(it.data!!)
                        else -> clockinCallListener.onGetClockinStateCallFail(Entry.Status.createJsonParserError())
                    }
                } ?: clockinCallListener.onGetClockinStateCallFail(Entry.Status.createJsonParserError())
            }

            // Request errors pass the callback's status to the listener unchanged.
            override fun onTaskError(call: Call<ClockinData>?, status: Entry.Status?) {
                clockinCallListener.onGetClockinStateCallFail(status!!)
            }

        })

    }

}
