/*
 * Plays back a recorded lesson. openFile fetches the record metadata over HTTP and parses it. It
 * then builds a PlaybackRoom to replay the record and a WebView whiteboard whose page receives
 * drawing data as JavaScript. The room reports back through the PlaybackInterface overrides: most
 * are forwarded to the caller's PlaybackCallback, and whiteboard data is posted into the page.
 * refresh closes the room and, after a two-second ReloadTask delay, runs openFile again; close
 * cancels any pending reload and releases the WebView and the room.
 */
package com.selmelia.tutormeetplussdk.playback

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.selmelia.tutormeetplussdk.apmlog.ApmLogDo
import com.selmelia.tutormeetplussdk.apmlog.ApmLogType
import com.selmelia.tutormeetplussdk.callback.PlaybackCallback
import com.selmelia.tutormeetplussdk.callback.PlaybackInterface
import com.selmelia.tutormeetplussdk.common.Constants
import com.selmelia.tutormeetplussdk.common.ErrorCodeConst
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.PlaybackSpecialPositionInfo
import com.selmelia.tutormeetplussdk.data.Records
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.okhttp.GenericsCallback
import com.selmelia.tutormeetplussdk.okhttp.JsonGenericsSerializator
import com.selmelia.tutormeetplussdk.okhttp.OkhttpUtils
import com.selmelia.tutormeetplussdk.utils.Commontils
import com.selmelia.tutormeetplussdk.utils.JsonHelper

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Call

import org.json.JSONException
import org.json.JSONObject

/**
 * The class passes itself to PlaybackRoom as its PlaybackInterface, so room events arrive here.
 * The user token goes to ApmLogDo at construction, so later sendLog calls can use it.
 */
class PlaybackClass(val context: Context, userInfo: UserInfo, callback: PlaybackCallback) : PlaybackInterface {

    private var playbackRoom: PlaybackRoom? = null
    private var whiteboard: WebView? = null
    /**
     * Set to true by refresh and cleared by ReloadTask.onPostExecute or by close, so at most one
     * reload is pending at a time.
     */
    private val reloading = AtomicBoolean(false)
    /**
     * Kept so that close can cancel a reload that is still waiting out its delay.
     */
    private var reloadTask: ReloadTask? = null
    private var myUserInfo: UserInfo? = userInfo
    private var callback: PlaybackCallback? = callback

    init {
        ApmLogDo.instance.setToken(userInfo.token)
    }

    //////////////////
    //      fun     //
    //////////////////

    fun close() {
        // cancel(true) interrupts the sleep in doInBackground. A cancelled AsyncTask skips
        // onPostExecute, so openFile does not run after close.
        reloadTask?.cancel(true)
        reloadTask = null
        reloading.set(false)
        // The cache is cleared first because the WebView must not be used after destroy.
        whiteboard?.clearCache(true)
        whiteboard?.destroy()
        whiteboard = null
        playbackRoom?.close()
        playbackRoom = null
    }

    fun openFile() {
        var serviceURL = TMPlusConfig.PLAY_BACK_URL
        serviceURL = String.format(serviceURL, myUserInfo?.token)
        ApmLogDo.instance.sendLog(2, ApmLogType.PLAYBACK, "serviceURL", serviceURL, "")
        Log.i(TMPlusConfig.TAG_PLAYBACK, "openFile: $serviceURL")
        // Starts the load chain: getRecordFiles, then initRecordFiles, which creates the
        // PlaybackRoom and calls initWhiteboard.
        getRecordFiles(serviceURL)
    }

    private fun getRecordFiles(url: String) {
        // A network failure and an empty body both end in getRecordFilesError, so the caller sees
        // one error code for either case.
        OkhttpUtils.get()
                .url(url)
                .id(Constants.OkhttpsId.GETPLAYBACKFILE)
                .build()
                .execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        getRecordFilesError()
                    }

                    override fun onResponse(response: String, id: Int) {
                        if (TextUtils.isEmpty(response)) {
                            getRecordFilesError()
                        } else {
                            Log.i(TMPlusConfig.TAG_PLAYBACK, response)
                            ApmLogDo.instance.sendLog(2, ApmLogType.PLAYBACK, "filesInfo", response, "")
                            initRecordFiles(response)
                        }
                    }
                })
    }

    private fun getRecordFilesError() {
        onError(ErrorCodeConst.ERROR_CODE_401, "file not found")
    }

    private fun initRecordFiles(strInfo: String) {
        try {
            val jsonObj = JSONObject(strInfo)
            // The body must be a JSON object whose code is 0. For example, {"code":1}, a missing
            // code or malformed JSON all lead to the error path.
            if (jsonObj.has("code") && jsonObj.getInt("code") == 0) {
                if (jsonObj.has("data")) {
                    val records = JsonHelper.instance.fromJson(jsonObj.getString("data"), Records::class.java) as Records
                    // A record with no info entries or no event log entries has nothing to replay,
                    // so it is reported as an error.
                    if (records.info.size > 0 && records.eventLog.size > 0) {
                        // A non-empty version switches the front render config to this record's
                        // material host and version before the room and the whiteboard are
                        // created.
                        if (records.version.isNotEmpty()) {
                            TMPlusConfig.setFrontRenderConfig(TMPlusConfig.BASE_SERER_URI, records.materialHost, records.version)
                        }
                        // myUserInfo is assigned only from the non-null constructor argument, so
                        // the non-null assertion holds.
                        playbackRoom = PlaybackRoom(context, myUserInfo!!, records, this)
                        playbackRoom?.openFile()
                        // The room exists before the whiteboard page loads, because onPageFinished
                        // calls getMaterialsList on it.
                        initWhiteboard()
                    } else {
                        getRecordFilesError()
                    }
                }
            } else {
                getRecordFilesError()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            getRecordFilesError()
        }

    }

    private fun initWhiteboard() {
        // The same WebView is reused after refresh, because refresh does not destroy it; a reload
        // hands it to the callback again and reloads the page.
        if (whiteboard == null) {
            whiteboard = WebView(context)
            whiteboard?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The view goes to the caller before the page loads, so it can be attached and measured by
        // the time onPageFinished reads its width.
        callback?.onWhiteboardView(whiteboard!!)

        val webSettings = whiteboard?.settings
        //support js
        webSettings?.javaScriptEnabled = true
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.allowFileAccess = true
        // Level 17 and above let page media start without a user gesture.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings?.mediaPlaybackRequiresUserGesture = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page will not load insecure subresources.
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webSettings?.setSupportZoom(true)
        webSettings?.displayZoomControls = false
        // The page is fetched from the network each time, never from the cache.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings?.domStorageEnabled = true
        whiteboard?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The width is known only after layout. If the view is not laid out yet, the width
                // is 0 and no scale is sent to the page.
                val width = whiteboard!!.measuredWidth
                if (width > 0) {
                    val dpWidth = Commontils.px2dip(context, width.toFloat())
                    setWbScaleToJs("" + dpWidth)
                }
                // Materials are requested only once the page has finished, so its handlers exist
                // when onSetMaterialsToJS arrives.
                playbackRoom?.getMaterialsList()
            }
        })

        whiteboard?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                callback?.onLoadProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        })

        // The URL is built by plain concatenation, with the token placed between WB_URI and the
        // hideFlip flag and not encoded.
        val wbUrl = TMPlusConfig.WB_URI + myUserInfo?.token + "&hideFlip=true"
        ApmLogDo.instance.sendLog(2, ApmLogType.PLAYBACK, "wbUrl", wbUrl, "")
        whiteboard?.loadUrl(wbUrl)
    }

    fun pause() {
        playbackRoom?.pause()
    }

    fun resume() {
        playbackRoom?.resume()
    }

    fun refresh() {
        // Only one reload runs at a time: getAndSet lets the first caller in, and the flag is
        // cleared by ReloadTask after openFile is called again, or by close. The current room is closed first
        // so no old room keeps playing during the delay.
        if (!reloading.getAndSet(true)) {
            playbackRoom?.close()
            playbackRoom = null
            reloadTask = ReloadTask(this)
            reloadTask?.execute()
        }
    }

    fun seek(timeStamp: Long) {
        playbackRoom?.seek(timeStamp)
    }

    //////////////////////
    //    webView       //
    //////////////////////

    private fun setWbScaleToJs(info: String) {
        // post queues the call on the view's thread, as WebView calls require, so callers on other
        // threads can use this helper.
        whiteboard?.post(Runnable {
            var info = info
            // HIGH_VERSION_CALL_JS is filled with the handler name and its argument.
            // evaluateJavascript exists only from KitKat, so older versions run the same script
            // through loadUrl. The result is ignored.
            info = String.format(TMPlusConfig.HIGH_VERSION_CALL_JS, "handleSetWbWidth", info)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                whiteboard?.loadUrl(info)
            } else {
                whiteboard?.evaluateJavascript(info, ValueCallback<String> { })
            }
        })
    }

    private fun addWbInfoToJs(info: String) {
        whiteboard?.post(Runnable {
            var info = info
            // This follows the same pattern as setWbScaleToJs, but targets the handler that takes
            // whiteboard event data.
            info = String.format(TMPlusConfig.HIGH_VERSION_CALL_JS, "handleNativeData", info)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                whiteboard?.loadUrl(info)
            } else {
                whiteboard?.evaluateJavascript(info, ValueCallback<String> { })
            }
        })
    }

    private fun setMaterialsInfoToJs(info: String) {
        whiteboard?.post(Runnable {
            var info = info
            // This follows the same pattern, but targets the handler that takes the material list.
            info = String.format(TMPlusConfig.HIGH_VERSION_CALL_JS, "handleSetMaterials", info)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                whiteboard?.loadUrl(info)
            } else {
                whiteboard?.evaluateJavascript(info, ValueCallback<String> { })
            }
        })
    }

    ////////////////////////////////////////////
    //  playbackRoom callback implements      //
    ////////////////////////////////////////////

    override fun onUserEnter(userInfo: UserInfo, videoView: View) {
        callback?.onUserEnter(userInfo, videoView)
    }

    override fun onUserLeave(userInfo: UserInfo) {
        callback?.onUserLeave(userInfo)
    }

    override fun onError(code: String, msg: String) {
        // The caller is notified first, and then the code alone is logged to APM.
        callback?.onError(code, msg)
        ApmLogDo.instance.sendLog(2, ApmLogType.PLAYBACK, "onError", code, "")
    }

    override fun onChatMessage(msgList: List<ChatMessage>) {
        callback?.onChatMessage(msgList)
    }

    override fun onSpecialPosition(list: List<PlaybackSpecialPositionInfo>) {
        callback?.onSpecialPosition(list)
    }

    override fun onPositionUpdate(timeStamp: Long) {
        callback?.onPositionUpdate(timeStamp)
    }

    override fun onDuration(timeStamp: Long) {
        callback?.onDuration(timeStamp)
    }

    override fun onPlayEnd(timeStamp: Long) {
        callback?.onPlayEnd(timeStamp)
    }

    override fun onSetMaterialsToJS(info: String) {
        setMaterialsInfoToJs(info)
    }

    override fun onSendToJS(info: String) {
        // The check is a substring test: any payload that contains canDraw anywhere is dropped and
        // never reaches the page.
        if (!info.contains("canDraw")) {
            addWbInfoToJs(info)
        }
    }

    override fun onWBClearAll() {
        whiteboard?.post(Runnable {
            // A fixed script with no arguments, so it is run without formatting.
            val info = TMPlusConfig.WB_CLEAR_CONTENT_CALL_JS
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                whiteboard?.loadUrl(info)
            } else {
                whiteboard?.evaluateJavascript(info, ValueCallback<String> { })
            }
        })
    }

    override fun onUserStateChange(userInfo: UserInfo, state: UserInfo.UserInfoState) {
        callback?.onUserStateChange(userInfo, state)
    }

    //////////////////////
    //   reload Task    //
    //////////////////////

    private class ReloadTask(playbackClass: PlaybackClass) : AsyncTask<Void, Void, Boolean>() {
        /**
         * A weak reference, so a pending task does not keep the PlaybackClass alive during the
         * delay.
         */
        private val weakReference: WeakReference<PlaybackClass>

        init {
            weakReference = WeakReference(playbackClass)
        }

        override fun doInBackground(vararg voids: Void): Boolean? {
            try {
                // Runs off the main thread. An interrupt from cancel(true) ends the wait early
                // with false.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                return false
            }

            return true
        }

        /**
         * Runs on the main thread and ignores success. If the PlaybackClass has been collected,
         * nothing happens. openFile returns once the request is queued, so the flag is cleared
         * while the HTTP call may still be running.
         */
        override fun onPostExecute(success: Boolean?) {
            val playbackClass = weakReference.get()
            playbackClass?.openFile()
            playbackClass?.reloading?.set(false)
        }
    }
}
