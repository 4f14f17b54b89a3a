/*
 * Sends two push-related requests, token registration and channel update, through the shared
 * RetrofitManager and returns each outcome to a listener stored on this object. Each request
 * builds a scalars service, gets its call, wraps it with getPackageCall and enqueues it, so the
 * result arrives later in a callback. The listener fields are read when the callback runs, not
 * when the request is sent, so a caller must set the listener first, and replacing it mid-flight
 * sends the result to the new one.
 */
package com.selmelia.getuilibrary.http

import com.selmelia.getuilibrary.ipush.IRegisterTokenResponseListener
import com.selmelia.getuilibrary.ipush.IUpdateChannelResonseListener
import com.selmelia.getuilibrary.ipush.RetRegisterToken
import com.selmelia.getuilibrary.ipush.RetUpdateRemindClass
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager

object PushHttpPost {

    /**
     * Only one listener is held; a null value means the result is dropped.
     */
    var registerTokenResponseListener: IRegisterTokenResponseListener? = null
    fun requestRegisterToken(parameters: Map<String, String>) {
        val api = RetrofitManager.getInstance().getScalarsService(RetRegisterToken::class.java)
        val apiCall = api.getBindTokenInfo(parameters)
        val requestCall = RetrofitManager.getInstance().getPackageCall(apiCall)
        // The response body is passed as a raw string and may be null.
        requestCall.enqueue(object : RetrofitCallBack<String>() {
            override fun onTaskDone(call: retrofit2.Call<String>?, response: retrofit2.Response<String>?) {
                registerTokenResponseListener?.onSuccess(response?.body())
            }

            // A failure goes to the listener's error callback with its status.
            override fun onTaskError(call: retrofit2.Call<String>?, status: Entry.Status?) {
                registerTokenResponseListener?.onError(status)
            }
        })
    }

    /**
     * Shared by every pending channel update request; set it before calling requestUpdateChannel.
     */
    var responseUpdateChannel: IUpdateChannelResonseListener? = null
    fun requestUpdateChannel(parameters: Map<String, String>) {
        val api = RetrofitManager.getInstance().getScalarsService(RetUpdateRemindClass::class.java)
        val apiCall = api.getUpdateRemindClassInfo(parameters)
        val requestCall = RetrofitManager.getInstance().getPackageCall(apiCall)
        requestCall.enqueue(object : RetrofitCallBack<String>() {
            override fun onTaskDone(call: retrofit2.Call<String>?, response: retrofit2.Response<String>?) {
                responseUpdateChannel?.onUpdateSuccess(response?.body())
            }

            // Failures reach onUpdateError with the status the wrapper provides.
            override fun onTaskError(call: retrofit2.Call<String>?, status: Entry.Status?) {
                responseUpdateChannel?.onUpdateError(status)
            }
        })
    }

}
