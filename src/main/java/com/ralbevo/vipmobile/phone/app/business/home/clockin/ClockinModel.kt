/*
 * Sends the two clock-in requests through RetrofitManager and reports the outcome to one
 * ClockinCallListener. Each call is enqueued asynchronously. A reply that has a body with non-null
 * data goes to the matching success callback. A missing body or data, and any transport error,
 * both end in onClockinCallFail. The how-to request has no failure callback of its own, so its
 * failures arrive there as well.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData
import com.ralbevo.vipmobile.phone.app.data.clockin.HowClockinData
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetClockin
import retrofit2.Call
import retrofit2.Response

class ClockinModel(var clockinCallListener: ClockinCallListener) {

    /**
     * 打卡
     */
    fun clockin() {
        // The request body carries the encrypted client serial number taken from UserDataUtils.
        var greenDayBody = GreenDayBody(false)
        greenDayBody.clientSn = UserDataUtils.getEncrptyClientSn()
        // getPackageCall wraps the service call before it is enqueued, and the callback runs when
        // the request completes.
        var call = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getPlusService(RetClockin::class.java).clockin(greenDayBody))

        call.enqueue(object : RetrofitCallBack<ClockinData>() {
            override fun onTaskDone(call: Call<ClockinData>?, response: Response<ClockinData>?) {
                val data = response!!.body()
                if (data != null && data!!.data != null) {
                    clockinCallListener.onClockinCallSuccess(data!!.data!!)
                } else {
                    // A reply without a body or data is reported as a JSON parse error status
                    // instead of being dropped.
                    clockinCallListener.onClockinCallFail(Entry.Status.createJsonParserError())
                }
            }

            override fun onTaskError(call: Call<ClockinData>?, status: Entry.Status?) {
                // status is unwrapped with !!, so a null status throws here.
                clockinCallListener.onClockinCallFail(status!!)
            }

        })

    }

    /**
     * 如何打卡
     */
    fun howClockin() {
        var call = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getPlusService(RetClockin::class.java).howClockin())

        call.enqueue(object : RetrofitCallBack<HowClockinData>() {
            override fun onTaskDone(call: Call<HowClockinData>?, response: Response<HowClockinData>?) {
                val data = response!!.body()
                if (data != null && data!!.data != null) {
                    clockinCallListener.onHowClockinCallSuccess(data!!.data!!)
                } else {
                    clockinCallListener.onClockinCallFail(Entry.Status.createJsonParserError())
                }
            }

            override fun onTaskError(call: Call<HowClockinData>?, status: Entry.Status?) {
                clockinCallListener.onClockinCallFail(status!!)
            }

        })

    }

    /**
     * ClockinPresenter implements this; a success delivers either the how-to text or the clock-in
     * record.
     */
    interface ClockinCallListener {
        fun onHowClockinCallSuccess(data: String)

        fun onClockinCallSuccess(clockinData: ClockinData.Data)

        fun onClockinCallFail(status: Entry.Status)
    }
}
