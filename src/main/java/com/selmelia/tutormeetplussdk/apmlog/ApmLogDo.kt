/*
 * Collects log entries as JSON objects in an in-memory buffer and sends them in batches as one GET
 * request to TMPlusConfig.APM_SERVICE_URI. setToken sets the id that goes with every batch and
 * restarts the send timer. Each sendLog overload drops entries below logLevel, appends the rest,
 * and flushes when enough time has passed or the buffer is large. forceSend flushes whatever is
 * pending. The buffer and lastSendTime are shared state, and every public method that touches them
 * is synchronized.
 */
package com.selmelia.tutormeetplussdk.apmlog

import android.text.TextUtils
import android.util.Log
import com.selmelia.tutormeetplussdk.common.Constants
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.okhttp.GenericsCallback
import com.selmelia.tutormeetplussdk.okhttp.JsonGenericsSerializator
import com.selmelia.tutormeetplussdk.okhttp.OkhttpUtils
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ApmLogDo {
    private var id: String = ""
    private var lastSendTime: Long = 0
    /**
     * Entries whose level is below this value are dropped, so with the default 2, level 1 is
     * ignored and levels 2 and up are kept.
     */
    private var logLevel: Int = 2
    private val logList = ArrayList<JSONObject>()

    companion object {

        // Milliseconds between time-based flushes, so 10000 means 10 seconds.
        private var SEND_INTERVAL = 10000
        // Character limit on the buffer's JSON array text; going past it forces a flush.
        private var SENDDADE_MAX_LENGTH = 10000
        private var apmLogDo: ApmLogDo? = null

        // Kotlin callers read it as a property; its JVM name keeps clear of getInstance().
        @get:JvmName("instance")
        val instance: ApmLogDo
            get() = getInstance()

        // Creates the shared instance lazily on the first call and returns the same object
        // afterwards.
        fun getInstance(): ApmLogDo {
            if (ApmLogDo.apmLogDo == null) {
                ApmLogDo.apmLogDo = ApmLogDo()
            }
            return ApmLogDo.apmLogDo!!
        }
    }

    fun setToken(token: String) {
        // Each batch sends this value as the id query parameter.
        id = "Android_2.5.9_" + token
        // Restarting the timer here means the first time-based flush comes a full interval after
        // the token is set.
        lastSendTime = System.currentTimeMillis()
    }

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    @Synchronized
    fun sendLog(level: Int, type: Int, info: JSONObject, subInfo: String) {
        if(level >= logLevel) {
            var logItem = JSONObject()
            try {
                logItem.put("type", type)
                logItem.put("time", System.currentTimeMillis())
                logItem.put("info", info)
                if (!TextUtils.isEmpty(subInfo))
                    logItem.put("subInfo", subInfo)
                logList.add(logItem)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val curTime = System.currentTimeMillis()
            // For example, with lastSendTime 1000 and curTime 12000, the gap 11000 exceeds 10000,
            // so the buffer is flushed. The size check serializes the whole buffer on every call.
            if (curTime - lastSendTime > ApmLogDo.SEND_INTERVAL || logList.toString().length > SENDDADE_MAX_LENGTH) {
                send()
                lastSendTime = curTime
            }
        }
    }

    @Synchronized
    fun sendLog(level: Int, type: Int, key: String, value: String, subInfo: String) {
        if(level >= logLevel) {
            var logItem = JSONObject()
            try {
                val jsonInfo = JSONObject()
                jsonInfo.put(key, value)
                logItem.put("type", type)
                logItem.put("time", System.currentTimeMillis())
                logItem.put("info", jsonInfo)
                if (!TextUtils.isEmpty(subInfo))
                    logItem.put("subInfo", subInfo)
                logList.add(logItem)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val curTime = System.currentTimeMillis()
            // Unlike the other overload, this one also flushes once more than 10 entries are
            // queued, that is, on the 11th entry.
            if (curTime - lastSendTime > ApmLogDo.SEND_INTERVAL || logList.size > 10 || logList.toString().length > SENDDADE_MAX_LENGTH) {
                send()
                lastSendTime = curTime
            }
        }
    }

    @Synchronized
    fun forceSend() {
        // No request is made while the buffer is empty.
        if (logList.size > 0) {
            send()
            lastSendTime = System.currentTimeMillis()
        }
    }

    private fun send() {
        // The buffer becomes JSON array text and is cleared before the request goes out.
        val strInfo = logList.toString()
        logList.clear()
        var url = TMPlusConfig.APM_SERVICE_URI
        try {
            // Both values are URL-encoded as UTF-8 and added as query parameters.
            url = url + "id=" + URLEncoder.encode(id, "UTF-8")
            url = url + "&info=" + URLEncoder.encode(strInfo, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The callbacks only log whether the send worked. The response body is not read.
        OkhttpUtils
                .get()
                .url(url)
                .id(Constants.OkhttpsId.SENDAPMLOG)
                .build()
                .execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        Log.i("ApmLogDo", "send error")
                    }

                    override fun onResponse(response: String, id: Int) {
                        Log.i("ApmLogDo", "send succeed")
                    }
                })
    }


}
