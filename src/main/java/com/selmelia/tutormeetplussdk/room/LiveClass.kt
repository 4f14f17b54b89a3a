/*
 * Runs one live-class session for the host app: it resolves gateway addresses over HTTP, opens a
 * socket connection, loads a whiteboard WebView and creates the media room once room info arrives.
 * enter starts a chain of steps (a child token for parents, then the front-render config, falling
 * back to the login server on a network error), and each HTTP step hands its parsed result to the
 * next. A single RoomCallback receives events from the socket client, the whiteboard's JavaScript
 * bridge, the room and the video player, updates local state and forwards them to the app-layer
 * callback. dealloc tears everything down, and reload tears down and then re-enters after a delay.
 * A generation counter makes responses to requests sent before a teardown be ignored.
 */
package com.selmelia.tutormeetplussdk.room

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selmelia.tutormeetplussdk.apmlog.ApmLogDo
import com.selmelia.tutormeetplussdk.apmlog.ApmLogType
import com.selmelia.tutormeetplussdk.callback.LiveClassAppLayerCallback
import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.common.Constants
import com.selmelia.tutormeetplussdk.common.Enums
import com.selmelia.tutormeetplussdk.common.ErrorCodeConst
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.FrontRenderInfo
import com.selmelia.tutormeetplussdk.data.HelpItemStatus
import com.selmelia.tutormeetplussdk.data.RoomInfo
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.okhttp.GenericsCallback
import com.selmelia.tutormeetplussdk.okhttp.JsonGenericsSerializator
import com.selmelia.tutormeetplussdk.okhttp.OkhttpUtils
import com.selmelia.tutormeetplussdk.room.client.SharedPeerConnectFactory2
import com.selmelia.tutormeetplussdk.room.client.VideoPlayClient
import com.selmelia.tutormeetplussdk.socketio.SocketIOClient
import com.selmelia.tutormeetplussdk.utils.Commontils
import com.selmelia.tutormeetplussdk.utils.JsonHelper
import com.selmelia.tutormeetplussdk.utils.SendLimitUtils
import com.selmelia.tutormeetplussdk.utils.SpeakStatistics
import java.lang.ref.WeakReference
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate

/**
 * Lifecycle entry point for a class session. All collaborators are created lazily during the enter
 * chain and released together in dealloc, so one instance is reused across reloads. Construction
 * gives the user's token to the APM logger and initialises the peer connection factory before
 * anything else runs.
 */
class LiveClass(private val context: Context, private val callback: LiveClassAppLayerCallback?, private val myUserInfo: UserInfo) : LiveClassBase {
    /**
     * Created once by initWhiteboard and destroyed in dealloc. Every JS helper checks it for null,
     * so pushes made after teardown are dropped.
     */
    private var whiteboard: WebView? = null
    /**
     * Created only when null, so a second successful config response does not open a second
     * connection. dealloc closes and clears it.
     */
    private var socketIOClient: SocketIOClient? = null
    private var lobbyRoom: LobbyRoom? = null
    /**
     * Built by initRoom on the first conference or demo room info and dropped on a gateway connect
     * error or in dealloc. While it is null, user state lookups return null and the events that
     * depend on them are skipped.
     */
    private var liveRoom: LiveRoom? = null
    /**
     * Created on the first usable video id and dropped on video stop or in dealloc.
     */
    private var videoPlayClient: VideoPlayClient? = null
    /**
     * True from enter or reload until the whiteboard page finishes, a step of the enter chain
     * fails, or onStop runs. reload refuses to start while it is set.
     */
    private var isLoading = false
    /**
     * Incremented by dealloc. Each HTTP request captures the value when it is sent, and its
     * callbacks return early if the value has changed. For example, a request sent at 3 whose
     * response arrives after a reload raised the value to 4 is ignored.
     */
    private var requestGeneration = 0
    /**
     * Collects the local user's speaking volume samples in onMediaStates until a batch is sent.
     */
    private val speakStatistics = SpeakStatistics()
    /**
     * Last room type from onRoomInfo. onPageFinished reads it to resend the demo room info to the
     * page.
     */
    private var roomType = TMPlusConfig.ROOM_TYPE_CONFERENCE
    /**
     * Ordered, de-duplicated gateway candidates passed to the socket client: the forced gateway
     * first, the last connected gateway second, then those from the server. A LinkedHashSet keeps
     * a repeated entry at its first position. With connectedGateway a and a server list of b, a,
     * the result is a, b.
     */
    private val gwList: MutableSet<String> = LinkedHashSet()
    /**
     * Set on each successful socket connection and set to an empty string by a forced refresh. It
     * survives dealloc, so the next attempt tries this gateway early.
     */
    private var connectedGateway: String? = null
    /**
     * Gateway named by the server in a forced refresh. It is placed at the head of every later
     * candidate list.
     */
    private var forceGateway: String? = null
    /**
     * Room-wide chat silence reported by the socket. Together with isMeSilence, it makes
     * sendChatMessage drop outgoing text.
     */
    private var isChatSilence = false
    private val sendLimitUtils = SendLimitUtils()
    private var isMeSilence = false

    /**
     * Runs at construction, so the logger carries the token for every later log and the peer
     * connection factory is ready before LiveRoom is built.
     */
    init {
        ApmLogDo.instance.setToken(myUserInfo.token)
        SharedPeerConnectFactory2.initPeerConnectionFactory(context)
    }

    /**
     * Every resume rebuilds the session through reload, which does nothing while a load is already
     * in progress.
     */
    override fun onResume() {
        reload()
    }

    /**
     * Clears isLoading after teardown so a later resume can reload even if a load was cut off
     * midway.
     */
    override fun onStop() {
        dealloc()
        isLoading = false
    }

    /**
     * Marks the load as started before any request, so a reload arriving meanwhile is refused.
     * Parents need a child token first; every other role goes straight to the front-render config.
     */
    override fun enter() {
        isLoading = true
        Log.i(TMPlusConfig.TAG_LOG, "LiveClass_enter")
        if (myUserInfo.role == TMPlusConfig.ROLE_PARENT) {
            getChildToken()
        } else {
            getFrontRenderConfig()
        }
    }

    /**
     * Reuses an existing WebView if there is one. Each call still announces the view to the app
     * layer again and reapplies the settings, clients, JavaScript bridge and page load.
     */
    private fun initWhiteboard() {
        if (whiteboard == null) {
            whiteboard = WebView(context)
            whiteboard?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The app layer receives the view before the page loads, so it can attach it while
        // progress is reported through onLoadProgress.
        callback?.onWhiteboardView(whiteboard!!)
        val webSettings = whiteboard?.settings
        // JavaScript, DOM storage, file access and autoplay without a user gesture are enabled for
        // the whiteboard page. Caching is off, so each load fetches the page again, and mixed
        // content is refused on Lollipop and later.
        webSettings?.javaScriptEnabled = true
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.allowFileAccess = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings?.mediaPlaybackRequiresUserGesture = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webSettings?.setSupportZoom(true)
        webSettings?.displayZoomControls = false
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings?.domStorageEnabled = true
        whiteboard?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The page load is the last step of the enter chain, so reaching it ends the
                // loading state and lets reload run again.
                isLoading = false
                val width = whiteboard?.measuredWidth
                val height = whiteboard?.measuredHeight
                Log.i(TMPlusConfig.TAG_LOG, "whiteboard width:$width height:$height")
                // The width is pushed only once the view has been measured. An unmeasured view
                // reports 0, and then no width is sent.
                if (width!! > 0) {
                    val dpWidth = Commontils.px2dip(context, width.toFloat())
                    Log.i(TMPlusConfig.TAG_LOG, "whiteboard dpWidth:$dpWidth")
                    setWbScaleToJs("" + dpWidth)
                }
                // Demo room info may have been pushed before the page could receive it, so it is
                // sent again once loading ends.
                if (roomType == TMPlusConfig.ROOM_TYPE_DEMO) {
                    setHandleRoomInfo(roomType)
                }
                ApmLogDo.instance.sendLog(3, ApmLogType.WB, "whiteboard", "onWhiteboardLoadFinish", "")
                // Tells the socket client the page is ready, after the width and room info have
                // been queued to the page.
                socketIOClient?.onWhiteboardLoadFinish()
            }
        }
        whiteboard?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, i: Int) {
                callback?.onLoadProgress(i)
                super.onProgressChanged(webView, i)
            }
        }
        // Calls from the page under the name TutorApp go to the same roomCallback that handles
        // socket and room events, so page events and socket events share one path.
        whiteboard?.addJavascriptInterface(TutorApp(roomCallback), "TutorApp")
        val uri: String
        // The user's token is appended directly to the base URI. For parents, hideFlip is also
        // set.
        uri = if (myUserInfo.role == TMPlusConfig.ROLE_PARENT) {
            TMPlusConfig.WB_URI + myUserInfo.token + "&hideFlip=true"
        } else {
            TMPlusConfig.WB_URI + myUserInfo.token
        }
        Log.i(TMPlusConfig.TAG_LOG, "wbUrl: $uri")
        ApmLogDo.instance.sendLog(2, ApmLogType.WB, "wbUrl", uri, "")
        whiteboard?.loadUrl(uri)
    }

    /**
     * Fetches the child's token for a parent login. On success it continues to initChildToken; a
     * network error or an empty body ends the load with ERROR_CODE_005.
     */
    private fun getChildToken() {
        Log.i(TMPlusConfig.TAG_LOG, "LiveClass_getChildToken")
        val getServer = TMPlusConfig.GET_CHILD_URL + myUserInfo.token + "/child"
        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "getChildUrl", getServer, "")
        val generation = requestGeneration
        OkhttpUtils.get().url(getServer).id(Constants.OkhttpsId.GETCHILD)
            .build().execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // Drops the callback if dealloc ran after this request was sent.
                    if (generation != requestGeneration) return
                    isLoading = false
                    if (callback != null) {
                        callback.onError(ErrorCodeConst.ERROR_CODE_005, "get child token onError")
                        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "getChild", "failed", "onError")
                    }
                }

                override fun onResponse(response: String, id: Int) {
                    if (generation != requestGeneration) return
                    if (!TextUtils.isEmpty(response)) {
                        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "getChild", response, "")
                        initChildToken(response)
                    } else {
                        isLoading = false
                        if (callback != null) {
                            callback.onError(ErrorCodeConst.ERROR_CODE_005, "response is null")
                            ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "getChild", "failed", "response is null")
                        }
                    }
                }
            })
    }

    /**
     * Expects a JSON body with an integer code. A code of 0 means success: data.token becomes the
     * child token, and the chain moves on to the front-render config. A non-zero code reports the
     * message field. Malformed JSON or a missing key raises JSONException, which ends the load
     * with ERROR_CODE_005.
     */
    private fun initChildToken(data: String) {
        try {
            val jsonObject = JSONObject(data)
            val code = jsonObject.getInt("code")
            if (code != 0) {
                val msg = jsonObject.getString("message")
                if (callback != null) {
                    callback.onError(ErrorCodeConst.ERROR_CODE_005, msg)
                }
                isLoading = false
            } else {
                val jsonObjectData = jsonObject.getJSONObject("data")
                val token = jsonObjectData.getString("token")
                myUserInfo.childToken = token
                getFrontRenderConfig()
            }
        } catch (e: JSONException) {
            if (callback != null) {
                callback.onError(ErrorCodeConst.ERROR_CODE_005, "initChildToken exception")
            }
            isLoading = false
            e.printStackTrace()
        }
    }

    /**
     * Asks the front-render service for render config and gateways. The query carries the token,
     * the platform, the app version, a fixed SDK version string and a bundle id.
     */
    private fun getFrontRenderConfig() {
        Log.i(TMPlusConfig.TAG_LOG, "LiveClass_getFrontRenderConfig")
        val appVer = appVersionName
        val sdkVer = "2.5.9"
        val getServer = (TMPlusConfig.FRONT_RENDER_URL + myUserInfo.token
                + "&os=android&appVersion=" + appVer + "&sdkVersion="
                + sdkVer + "&appBundleId=2")
        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "frontRenderUrl", getServer, "")
        Log.i(TMPlusConfig.TAG_LOG, "renderServer:$getServer")
        val generation = requestGeneration
        OkhttpUtils.get().url(getServer).id(Constants.OkhttpsId.ENTERROOM)
            .build().execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    if (generation != requestGeneration) return
                    // A network failure is not fatal here: the chain falls back to the login
                    // server for the gateway list. An empty body, by contrast, ends the load with
                    // ERROR_CODE_006.
                    getGateWayServer()
                }

                override fun onResponse(response: String, id: Int) {
                    if (generation != requestGeneration) return
                    if (!TextUtils.isEmpty(response)) {
                        Log.i(TMPlusConfig.TAG_LOG, "getFrontRenderConfig: $response")
                        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "get frontRender config", response, "")
                        initFrontRender(response)
                    } else {
                        if (callback != null) {
                            callback.onError(ErrorCodeConst.ERROR_CODE_006, "get frontRender response is null")
                        }
                        isLoading = false
                        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "get frontRender config", "failed", "response is null")
                    }
                }
            })
    }

    /**
     * On code 0, parses data as FrontRenderInfo and rebuilds gwList with the forced and last
     * connected gateways ahead of the returned ones. It stores the domain, material domain and
     * version only when all three are non-empty. A non-zero code reports the msg field rather than
     * message, and a JSONException ends the load with ERROR_CODE_006.
     */
    private fun initFrontRender(data: String) {
        try {
            val jsonObject = JSONObject(data)
            val code = jsonObject.getInt("code")
            if (code != 0) {
                val msg = jsonObject.getString("msg")
                if (callback != null) {
                    callback.onError(ErrorCodeConst.ERROR_CODE_006, msg)
                }
                isLoading = false
            } else {
                val js = jsonObject.getString("data")
                val frontRenderInfo = JsonHelper.instance.fromJson(js, FrontRenderInfo::class.java) as FrontRenderInfo
                val socketHost = forceGateway
                // Cleared before rebuilding so candidates from an earlier attempt do not linger.
                gwList.clear()
                if (!socketHost.isNullOrEmpty()) {
                    gwList.add(socketHost)
                }
                val lastSocketHost = connectedGateway
                if (!lastSocketHost.isNullOrEmpty()) {
                    gwList.add(lastSocketHost)
                }
                gwList.addAll(frontRenderInfo.gateway)
                if (!TextUtils.isEmpty(frontRenderInfo.domain) && !frontRenderInfo.materialDomain.isNullOrEmpty()
                    && !frontRenderInfo.version.isNullOrEmpty()
                ) {
                    TMPlusConfig.setFrontRenderConfig(frontRenderInfo.domain, frontRenderInfo.materialDomain, frontRenderInfo.version)
                }
                // The socket and whiteboard are created only if absent, so a repeated success
                // leaves an existing connection and page as they are.
                if (socketIOClient == null) {
                    socketIOClient = SocketIOClient(myUserInfo.token, roomCallback, appVersionName, frontRenderInfo.region)
                    socketIOClient?.connect(gwList)
                }
                if (whiteboard == null) {
                    initWhiteboard()
                }
            }
        } catch (e: JSONException) {
            if (callback != null) {
                callback.onError(ErrorCodeConst.ERROR_CODE_006, "initFrontRender exception")
            }
            isLoading = false
            e.printStackTrace()
        }
    }

    /**
     * Fallback source of gateways. It seeds gwList with the priority entries before the request,
     * so initGateWay can append the server's list after them.
     */
    private fun getGateWayServer() {
        Log.i(TMPlusConfig.TAG_LOG, "LiveClass_getGateWayServer")
        gwList.clear()
        val socketHost = forceGateway
        if (!socketHost.isNullOrEmpty()) {
            gwList.add(socketHost)
        }
        val lastSocketHost = connectedGateway
        if (!lastSocketHost.isNullOrEmpty()) {
            gwList.add(lastSocketHost)
        }
        val gwServer = TMPlusConfig.LOGIN_SERVER_URL + myUserInfo.token
        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "loginServerUrl", gwServer, "")
        val generation = requestGeneration
        OkhttpUtils.get().url(gwServer).id(Constants.OkhttpsId.ENTERROOM)
            .build().execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    if (generation != requestGeneration) return
                    // Both failure paths end the load: a network error reports ERROR_CODE_002, and
                    // an empty body or a bad payload reports ERROR_CODE_003.
                    isLoading = false
                    if (callback != null) {
                        callback.onError(ErrorCodeConst.ERROR_CODE_002, "get gateway server error")
                    }
                    ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "getGateWayServer", "failed", "onError")
                }

                override fun onResponse(response: String, id: Int) {
                    if (generation != requestGeneration) return
                    if (!TextUtils.isEmpty(response)) {
                        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "getGateWayServer", response, "")
                        initGateWay(response)
                    } else {
                        if (callback != null) {
                            callback.onError(ErrorCodeConst.ERROR_CODE_003, "gateway server is null")
                        }
                        isLoading = false
                        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "getGateWayServer", "failed", "response is null")
                    }
                }
            })
    }

    /**
     * Expects code 0, with data.gateway as an array and data.region as a string. Array entries are
     * appended as strings in order, and any entry already present keeps its earlier place. The
     * region goes to the socket client. A missing key raises JSONException and ends the load with
     * ERROR_CODE_003.
     */
    private fun initGateWay(data: String) {
        try {
            val jsonObject = JSONObject(data)
            val code = jsonObject.getInt("code")
            if (code != 0) {
                val msg = jsonObject.getString("message")
                if (callback != null) {
                    callback.onError(ErrorCodeConst.ERROR_CODE_003, msg)
                }
                isLoading = false
            } else {
                val jsonObjectData = jsonObject.getJSONObject("data")
                val gateWayArr = jsonObjectData.getJSONArray("gateway")
                val region = jsonObjectData.getString("region")
                for (i in 0 until gateWayArr.length()) {
                    val singleGate = gateWayArr[i].toString()
                    gwList.add(singleGate)
                }
                if (socketIOClient == null) {
                    socketIOClient = SocketIOClient(myUserInfo.token, roomCallback, appVersionName, region)
                    socketIOClient?.connect(gwList)
                }
                if (whiteboard == null) {
                    initWhiteboard()
                }
            }
        } catch (e: JSONException) {
            if (callback != null) {
                callback.onError(ErrorCodeConst.ERROR_CODE_003, "initGateWay exception")
            }
            isLoading = false
            e.printStackTrace()
        }
    }

    /**
     * Releases everything the enter chain and room events created. Only connectedGateway,
     * forceGateway, roomType and the chat flags are left for the next attempt. The APM log is
     * flushed first, so the logout entry is sent before the connections close.
     */
    private fun dealloc() {
        ApmLogDo.instance.sendLog(3, ApmLogType.LOGOUT, "type", "dealloc", "")
        ApmLogDo.instance.forceSend()
        OkhttpUtils.getInstance().cancelTag(this)
        // Raising the generation makes the callbacks of requests sent before this point return
        // without acting.
        requestGeneration++
        if (lobbyRoom != null) {
            lobbyRoom?.close()
        }
        lobbyRoom = null
        if (liveRoom != null) {
            liveRoom?.close()
        }
        liveRoom = null
        if (socketIOClient != null) {
            socketIOClient?.close()
        }
        socketIOClient = null
        // The app layer is told to detach the view before the view is destroyed.
        callback?.onRemoveWhiteboardView()
        if (whiteboard != null) {
            whiteboard?.clearCache(true)
            whiteboard?.destroy()
        }
        whiteboard = null
        if (videoPlayClient != null) {
            videoPlayClient?.close()
        }
        videoPlayClient = null
    }

    /**
     * Ignored while a load is in progress. Otherwise it tears down at once and schedules enter
     * after a delay through ReloadTask. isLoading stays set throughout, so further reload calls in
     * that window are dropped.
     */
    override fun reload() {
        if (isLoading) return
        ApmLogDo.instance.sendLog(3, ApmLogType.LOGIN, "type", "reload", "")
        isLoading = true
        dealloc()
        ReloadTask(this).execute()
    }

    /**
     * Always returns true, even when chat is silenced or the text is blank; in those cases nothing
     * is sent. Trimming removes every leading and trailing character up to the space code point,
     * so control characters go too. Text longer than MAX_CHAT_MESSAGE_LENGTH is cut: with a limit
     * of 5, '  hello world ' becomes 'hello'.
     */
    override fun sendChatMessage(message: String): Boolean {
        if (isChatSilence || isMeSilence) {
            return true
        }
        var messageSend = message.trim { it <= ' ' }
        if (TextUtils.isEmpty(messageSend)) return true
        if (messageSend.length > TMPlusConfig.MAX_CHAT_MESSAGE_LENGTH)
            messageSend = messageSend.substring(0, TMPlusConfig.MAX_CHAT_MESSAGE_LENGTH)
        socketIOClient?.sendChatMessage(messageSend)
        ApmLogDo.instance.sendLog(1, ApmLogType.ADD_CHAT_LOG, "msg", messageSend, "")
        return true
    }

    /**
     * Uses the same trimming and truncation as sendChatMessage, but ignores the silence flags and
     * returns nothing.
     */
    override fun sendChatToIT(message: String, token: String) {
        var messageSend = message.trim { it <= ' ' }
        if (TextUtils.isEmpty(messageSend)) return
        if (messageSend.length > TMPlusConfig.MAX_CHAT_MESSAGE_LENGTH)
            messageSend = messageSend.substring(0, TMPlusConfig.MAX_CHAT_MESSAGE_LENGTH)
        socketIOClient?.sendChatToIT(messageSend, token)
        ApmLogDo.instance.sendLog(1, ApmLogType.ADD_CHAT_LOG, "msg", messageSend, "")
    }

    /**
     * Sends the message unchanged, with no trimming, truncation or silence check, and always
     * returns true.
     */
    override fun sendMessageToCoordinator(message: String, token: String, code: Int): Boolean {
        socketIOClient?.sendMessageToCoordinator(message, token, code)
        ApmLogDo.instance.sendLog(1, ApmLogType.ADD_CHAT_LOG, "msg", message, "")
        return true
    }

    override fun sendHelp(helpId: Int, helpName: String) {
        socketIOClient?.sendHelp(helpId, helpName)
        ApmLogDo.instance.sendLog(2, ApmLogType.ASSIST, "helpId", "" + helpId, helpName)
    }

    override fun sendEvaluate(helpName: String, helpSn: Int, ackType: Int) {
        socketIOClient?.sendEvaluate(helpName, helpSn, ackType)
        ApmLogDo.instance.sendLog(2, ApmLogType.ASSIST, "helpName", helpName, "" + ackType)
    }

    /**
     * Returns null until LiveRoom exists.
     */
    override fun getUserState(token: String): UserInfo? {
        return liveRoom?.getUserState(token)

    }

    /**
     * Updates local media state first and then reports it over the socket. Each step is skipped if
     * its object is null.
     */
    override fun setUserState(userInfo: UserInfo, state: UserInfo.UserInfoState) {
        liveRoom?.setUserState(userInfo, state)

        socketIOClient?.setUserState(userInfo, state)

    }

    override fun setUserOnlineStatus(isOnline: Boolean) {
        socketIOClient?.setUserOnlineStatus(isOnline)
    }

    override fun setScreenShare(token: String, screen: Int) {
        liveRoom?.onScreenShare(token, screen)
    }

    /**
     * Posts to the WebView's thread so the script runs there whatever thread the caller is on.
     * Below KitKat the script is loaded as a URL; otherwise it is evaluated and its result
     * discarded. The JS helpers below follow the same pattern with a different page function.
     */
    private fun setWbScaleToJs(info: String) {
        if (whiteboard != null) {
            whiteboard?.post(object : Runnable {
                override fun run() {
                    val js = String.format(TMPlusConfig.HIGH_VERSION_CALL_JS, "handleSetWbWidth", info)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        whiteboard?.loadUrl(js)
                    } else {
                        whiteboard?.evaluateJavascript(js) { value ->
                            //此处为 js 返回的结果
                        }
                    }
                }
            })
        }
    }

    /**
     * Forwards socket data to the page's handleNativeData. onSendToJS filters drawing data before
     * it reaches here.
     */
    private fun addWbInfoToJs(info: String) {
        if (whiteboard != null) {
            whiteboard?.post(object : Runnable {
                override fun run() {
                    val js = String.format(TMPlusConfig.HIGH_VERSION_CALL_JS, "handleNativeData", info)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        whiteboard?.loadUrl(js)
                    } else {
                        whiteboard?.evaluateJavascript(js) { value ->
                            //此处为 js 返回的结果
                        }
                    }
                }
            })
        }
    }

    /**
     * Passes the material list to handleSetMaterials. onSetMaterialsToJS then asks the socket for
     * the current page id.
     */
    private fun setMaterialsInfoToJs(info: String) {
        if (whiteboard != null) {
            whiteboard?.post(object : Runnable {
                override fun run() {
                    val js = String.format(TMPlusConfig.HIGH_VERSION_CALL_JS, "handleSetMaterials", info)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        whiteboard?.loadUrl(js)
                    } else {
                        whiteboard?.evaluateJavascript(js) { value ->
                            //此处为 js 返回的结果
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds a JSON object holding only roomType and passes it to handleRoomInfo. It is called
     * from onRoomInfo for demo rooms and again when the page finishes loading.
     */
    private fun setHandleRoomInfo(roomType: Int) {
        if (whiteboard != null) {
            whiteboard?.post(object : Runnable {
                override fun run() {
                    val roomInfo = JSONObject()
                    roomInfo.put("roomType", roomType)
                    val js = String.format(TMPlusConfig.HIGH_VERSION_CALL_JS, "handleRoomInfo", roomInfo)
                    Log.i(TMPlusConfig.TAG_LOG, "setHandleRoomInfo: $js")
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        whiteboard?.loadUrl(js)
                    } else {
                        whiteboard?.evaluateJavascript(js) { }
                    }
                }
            })
        }
    }

    /**
     * One callback instance shared by the socket client, the whiteboard bridge, LiveRoom and
     * VideoPlayClient. Its handlers update local state, forward to the app-layer callback and log.
     * As a property initialiser, it exists before enter runs.
     */
    private val roomCallback: RoomCallback = object : RoomCallback {
        override fun onReady() {
            ApmLogDo.instance.sendLog(3, ApmLogType.ACTION, "onRoomClose", "", "")
            Log.i(TMPlusConfig.TAG_LOG, "onReady")
            // Readiness is only relayed to the socket client; the app layer is not notified.
            socketIOClient?.onReady()
        }

        // Records the room type for the page-load path and maps it onto the global enum, treating
        // unknown values as conference. It then creates the room if needed and passes the session
        // room and brand ids to the socket client. Only after that is the app notified.
        override fun onRoomInfo(roomInfo: RoomInfo) {
            roomType = roomInfo.roomType
            when (roomInfo.roomType) {
                TMPlusConfig.ROOM_TYPE_CONFERENCE -> TMPlusConfig.setRoomType(Enums.EnumRoomType.ROOM_TYPE_CONFERENCE)
                TMPlusConfig.ROOM_TYPE_DEMO -> {
                    TMPlusConfig.setRoomType(Enums.EnumRoomType.ROOM_TYPE_DEMO)
                    setHandleRoomInfo(roomInfo.roomType)
                }
                else -> TMPlusConfig.setRoomType(Enums.EnumRoomType.ROOM_TYPE_CONFERENCE)
            }
            initRoom(roomInfo)
            socketIOClient?.setSessionRoomId(roomInfo.sessionRoomId, roomInfo.brandID)
            callback?.onRoomInfo(roomInfo)
        }

        override fun onRoomClose() {
            callback?.onRoomClose()
            ApmLogDo.instance.sendLog(3, ApmLogType.ROOM_STATUS, "onRoomClose", "", "")
        }

        // The user is added to the room before the gift count is requested, so a later
        // onGift(token, gift) can find the user.
        override fun onUserIn(userInfo: UserInfo) {
            if (liveRoom != null) {
                liveRoom?.onUserIn(userInfo)
            }
            socketIOClient?.getUserGift(userInfo.token)
            ApmLogDo.instance.sendLog(3, ApmLogType.USER_STATUS, "onUserIn", userInfo.token, "" + userInfo.mic)
        }

        override fun onUserOut(userId: String) {
            if (liveRoom != null) {
                liveRoom?.onUserOut(userId)
            }
            ApmLogDo.instance.sendLog(3, ApmLogType.USER_STATUS, "onUserOut", userId, "")
        }

        // Any payload containing canDraw is dropped unless the local user is a coordinator or
        // student. All other payloads go to the page.
        override fun onSendToJS(info: String) {
            if (info.contains("canDraw") &&
                    myUserInfo.role != TMPlusConfig.ROLE_COORDINATOR && myUserInfo.role != TMPlusConfig.ROLE_STUDENT) {
                Log.d(TAG, "can not draw")
            } else {
                addWbInfoToJs(info)
            }
        }

        override fun onSetMaterialsToJS(info: String) {
            setMaterialsInfoToJs(info)
            socketIOClient?.getCurrentPageId()
        }

        override fun onRoomChatSilent(silence: Boolean) {
            callback?.onRoomChatSilent(silence)
            // The app is told before the flag changes. The flag then gates sendChatMessage.
            isChatSilence = silence
            ApmLogDo.instance.sendLog(2, ApmLogType.CHAT_ON, "silent", "" + silence, "")
        }

        // Only users known to LiveRoom are handled. The mic value is always stored and the app
        // notified, but LiveRoom's state is updated only for 1 and -1; other values just change
        // the stored field.
        override fun onUserMicChange(token: String, micStatus: Int) {
            val userInfo = if (liveRoom != null) liveRoom!!.getUserState(token) else null
            if (userInfo != null) {
                userInfo.mic = micStatus
                if (micStatus == 1 || micStatus == -1) {
                    if (liveRoom != null) {
                        liveRoom?.setUserState(userInfo, UserInfo.UserInfoState.STATE_MIC)

                    }
                }
                if (callback != null) {
                    callback.onUserStateChange(userInfo, UserInfo.UserInfoState.STATE_MIC)

                }
                ApmLogDo.instance.sendLog(2, ApmLogType.MIC_MUTE, "token", "" + micStatus, "")
            }
        }

        // Camera changes follow the same rules as mic changes.
        override fun onUserCameraChange(token: String, cameraStatus: Int) {
            val userInfo = if (liveRoom != null) liveRoom!!.getUserState(token) else null
            if (userInfo != null) {
                userInfo.camera = cameraStatus
                if (cameraStatus == 1 || cameraStatus == -1) {
                    if (liveRoom != null) {
                        liveRoom?.setUserState(userInfo, UserInfo.UserInfoState.STATE_CAMERA)

                    }
                }
                if (callback != null) {
                    callback.onUserStateChange(userInfo, UserInfo.UserInfoState.STATE_CAMERA)
                }
                ApmLogDo.instance.sendLog(2, ApmLogType.VIDEO_ON, "token", "" + cameraStatus, "")
            }
        }

        // Events for other users are ignored. For the local user, the socket is closed but stays
        // assigned, and the app is notified.
        override fun onKickOff(token: String) {
            if (token == myUserInfo.token) {
                socketIOClient?.close()
                callback?.onKickOff(token)
                ApmLogDo.instance.sendLog(2, ApmLogType.ACTION, "onKickOff", token, "")
            }
        }

        // Adds one gift for each occurrence of a token, so a list of a, a, b gives a two gifts and
        // b one. Tokens unknown to LiveRoom are skipped.
        override fun onGift(tokenList: List<String>) {
            ApmLogDo.instance.sendLog(2, ApmLogType.GIFT, "gift", tokenList.toString(), "")
            for (token in tokenList) {
                val userInfo = if (liveRoom != null) liveRoom?.getUserState(token) else null
                if (userInfo != null) {
                    userInfo.gift = userInfo.gift + 1
                    if (callback != null) {
                        callback.onUserStateChange(userInfo, UserInfo.UserInfoState.STATE_GIFT)
                    }
                }
            }
        }

        // Sets the absolute gift count rather than adding to it, and reports STATE_GIFT_NUM
        // instead of STATE_GIFT.
        override fun onGift(token: String, gift: Int) {
            ApmLogDo.instance.sendLog(2, ApmLogType.GIFT, "gift", "" + gift, token)
            val userInfo = if (liveRoom != null) liveRoom?.getUserState(token) else null
            if (userInfo != null) {
                userInfo.gift = gift
                if (callback != null) {
                    callback.onUserStateChange(userInfo, UserInfo.UserInfoState.STATE_GIFT_NUM)
                }
            }
        }

        override fun onGif(imgUrl: String, mp3Url: String) {
            if (callback != null) {
                callback.onGif(imgUrl, mp3Url)
            }
        }

        override fun onHelpStatus(info: HelpItemStatus) {
            callback?.onHelpStatus(info)
            ApmLogDo.instance.sendLog(2, ApmLogType.ASSIST, "onHelpStatus", info.toString(), "")
        }

        override fun onUserEnter(userInfo: UserInfo, view: View) {
            callback?.onUserEnter(userInfo, view)
        }

        override fun onUserLeave(userInfo: UserInfo) {
            callback?.onUserLeave(userInfo)
        }

        // The local user's stream is unpublished; any other user's stream is passed to unSublish.
        override fun onRemoveStream(userInfo: UserInfo) {
            if (userInfo.token == myUserInfo.token) {
                socketIOClient?.unPublish()
            } else {
                socketIOClient?.unSublish(userInfo)
            }
        }

        override fun onError(code: String, msg: String) {
            callback?.onError(code, msg)
            ApmLogDo.instance.sendLog(3, ApmLogType.ERROR, "code", code, msg)
        }

        override fun onChatMessage(msgList: List<ChatMessage>) {
            callback?.onChatMessage(msgList)
        }

        override fun onChatHistoryMessage(msgList: List<ChatMessage>) {
            callback?.onChatHistoryMessage(msgList)
        }

        override fun onChatToIT(msgList: List<ChatMessage>) {
            callback?.onChatToIT(msgList)
        }

        // Has the same effect on isChatSilence as onRoomChatSilent, but is logged under a
        // different type.
        override fun onChatSilence(silence: Boolean) {
            callback?.onRoomChatSilent(silence)
            isChatSilence = silence
            ApmLogDo.instance.sendLog(2, ApmLogType.CHAT_OFF, "onChatSilence", "" + silence, "")
        }

        // Stores the gateway so the next candidate list starts with it. It also empties
        // connectedGateway so the previous connection is not placed second. A reconnect happens
        // only if the app acts on onRefresh.
        override fun onForceRefresh(gateWay: String) {
            forceGateway = gateWay
            connectedGateway = ""
            callback?.onRefresh()
            ApmLogDo.instance.sendLog(2, ApmLogType.ROOM_STATUS, "onForceRefresh", gateWay, "")
        }

        // Asks the app to refresh without changing the gateway preferences.
        override fun onForceRefresh() {
            callback?.onRefresh()
            ApmLogDo.instance.sendLog(2, ApmLogType.ROOM_STATUS, "onForceRefresh", "", "")
        }

        // Kept across dealloc, so the next list puts this gateway right after any forced one.
        override fun onGatewayConnected(gateWay: String) {
            connectedGateway = gateWay
            Log.i(TMPlusConfig.TAG_LOG, "onGatewayConnected: $gateWay")
            ApmLogDo.instance.sendLog(3, ApmLogType.SOCKET_STATUS, "gateway", "Connected", gateWay)
        }

        // Drops the room so that initRoom builds it again on the next room info.
        override fun onGatewayConnectError() {
            if (liveRoom != null) {
                liveRoom?.close()
            }
            liveRoom = null
            ApmLogDo.instance.sendLog(3, ApmLogType.SOCKET_STATUS, "gateway", "ConnectError", "")
        }

        override fun onPub(userId: String, hasVideo: Boolean, hasAudio: Boolean) {
            if (liveRoom != null) {
                liveRoom?.onPub(userId, hasVideo, hasAudio)
            }
            ApmLogDo.instance.sendLog(3, ApmLogType.PLAY, "onPub", userId, "video:$hasVideo  audio:$hasAudio")
        }

        // Signalling produced by LiveRoom goes out over the socket, while answers arriving from
        // the socket go into LiveRoom.
        override fun onSdpOffer(userInfo: UserInfo, sdp: String) {
            socketIOClient?.sendSdpOffer(userInfo, sdp)
            ApmLogDo.instance.sendLog(2, ApmLogType.PLAY, "sdpOffer", "get succeed", userInfo.token)
        }

        override fun onSdpAnswer(userId: String, sdpAnswer: String) {
            if (liveRoom != null) {
                liveRoom?.onSdpAnswer(userId, sdpAnswer)
            }
            ApmLogDo.instance.sendLog(2, ApmLogType.PLAY, "sdpAnswer", "get succeed", userId)
        }

        override fun onIceCandidate(userInfo: UserInfo, iceCandidate: IceCandidate) {
            socketIOClient?.sendIceCandidate(userInfo, iceCandidate)
        }

        // Every media update goes to the app. For the local user with mic at 1, speaking volume is
        // sampled; once the list holds more than two entries, the batch is sent and cleared, so
        // samples go out three at a time.
        override fun onMediaStates(info: UserInfo) {
            callback?.onUserStateChange(info, UserInfo.UserInfoState.STATE_MEDIA)
            if (info.isMe) {
                if (info.mic == 1) {
                    speakStatistics.add(info.mediaStats.speakVolume)
                    if (speakStatistics.statisticsList.size > 2) {
                        val jsonArray = speakStatistics.statisticsList
                        socketIOClient?.sendSpeakStatistics(jsonArray)
                        speakStatistics.clearStatisticsList()
                    }
                }
            }
        }

        override fun onTMonitorLog(from: String, data: JSONObject) {
            socketIOClient?.sendTMonitorLog(from, data)
        }

        override fun onReIn(userId: String) {
            if (liveRoom != null) {
                liveRoom?.onReIn(userId)
            }
            ApmLogDo.instance.sendLog(2, ApmLogType.PLAY, "onReIn", userId, "")
        }

        override fun onScreenShare(screen: Int) {
            callback?.onScreenShare(screen)
        }

        override fun onSendWhiteboard(info: String) {
            socketIOClient?.sendWhiteboard(info)
        }

        override fun onSpeakerVolume(token: String, volume: Int) {
        }

        override fun onRoomControl(state: Enums.EnumRoomControl) {
            callback?.onRoomControl(state)
        }

        // Ids that are empty or "0" are ignored. The player is created on first use with this
        // callback, so its view and progress events come back here.
        override fun onVideoLoad(id: String) {
            Log.i(TMPlusConfig.TAG_LOG, "onVideoLoad: $id")
            if (id.isEmpty() || "0" == id) return
            if (videoPlayClient == null) {
                videoPlayClient = VideoPlayClient(context, this)
            }
            val url = TMPlusConfig.MATERIAL_URL + "/v2/milano/materials/democlass/video/" + id
            videoPlayClient?.onVideoLoad(url)
            ApmLogDo.instance.sendLog(2, ApmLogType.VIDEO_PLAY, "onVideoLoad", url, "")
        }

        override fun onVideoPlay(ts: Int) {
            videoPlayClient?.onVideoPlay(ts)
            ApmLogDo.instance.sendLog(2, ApmLogType.VIDEO_PLAY, "onVideoPlay", "" + ts, "")
        }

        override fun onVideoPause(ts: Int) {
            videoPlayClient?.onVideoPause(ts)
            ApmLogDo.instance.sendLog(2, ApmLogType.VIDEO_PLAY, "onVideoPause", "", "")
        }

        // The view is removed from the app before the player stops. The reference is then dropped,
        // so the next load builds a new player.
        override fun onVideoStop(ts: Int) {
            callback?.onRemoveVideoPlayView()
            videoPlayClient?.onVideoStop(ts)
            videoPlayClient = null
            ApmLogDo.instance.sendLog(2, ApmLogType.VIDEO_PLAY, "onVideoStop", "", "")
        }

        override fun onVideoPlayView(videoView: View) {
            Log.i(TMPlusConfig.TAG_LOG, "onVideoPlayView")
            callback?.onAddVideoPlayView(videoView)
        }

        override fun onVideoPlayDuration(duration: Int) {
            callback?.onVideoPlayDuration(duration)
        }

        override fun onVideoPlayPosition(position: Int) {
            callback?.onVideoPlayPosition(position)
        }

        override fun onMaterialId(id: String) {
            socketIOClient?.setMaterialId(id)
            ApmLogDo.instance.sendLog(2, ApmLogType.MATERIAL, "onMaterialId", id, "")
        }

        // Loads the video and then asks the socket for the current position. The position comes
        // back through onVideoCurrentTs, which starts playback there.
        override fun onVideoId(id: String) {
            Log.i(TMPlusConfig.TAG_LOG, "onVideoId: $id")
            ApmLogDo.instance.sendLog(2, ApmLogType.VIDEO_PLAY, "onVideoId", id, "")
            if (id.isEmpty() || "0" == id) return
            onVideoLoad(id)
            socketIOClient?.getVideoCurrentTs()
        }

        // Only non-negative timestamps start playback; every value is still logged.
        override fun onVideoCurrentTs(ts: Int) {
            if (ts >= 0) {
                onVideoPlay(ts)
            }
            ApmLogDo.instance.sendLog(2, ApmLogType.VIDEO_PLAY, "onVideoCurrentTs", "" + ts, "")
        }
    }

    /**
     * Delays re-entry by 2000 ms off the main thread, then calls enter from onPostExecute, which
     * AsyncTask runs on the main thread. The weak reference lets the LiveClass be collected
     * meanwhile, in which case nothing happens. The Boolean result is not consulted, so an
     * interrupted sleep still leads to enter.
     */
    private class ReloadTask(liveClass: LiveClass) : AsyncTask<Void?, Void?, Boolean>() {
        private val weakReference: WeakReference<LiveClass> = WeakReference(liveClass)
        override fun doInBackground(vararg params: Void?): Boolean? {
            try {
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                return false
            }
            return true
        }

        override fun onPostExecute(aBoolean: Boolean?) {
            val liveClass = weakReference.get()
            liveClass?.enter()
        }

    }

    /**
     * Creates LiveRoom only for conference and demo types, and only once. Any other room type
     * leaves it null, so user state events are skipped.
     */
    private fun initRoom(roomInfo: RoomInfo) {
        ApmLogDo.instance.sendLog(3, ApmLogType.ROOM_STATUS, "roomType", "" + roomInfo.roomType, "")
        when (roomInfo.roomType) {
            TMPlusConfig.ROOM_TYPE_CONFERENCE, TMPlusConfig.ROOM_TYPE_DEMO -> if (liveRoom == null) {
                liveRoom = LiveRoom(context, myUserInfo, roomCallback, roomInfo)
            }
        }
    }

    // Falls back to "0" when the package info or its version name is unavailable
    private val appVersionName: String
        /**
         * Recomputed on every access through the package manager.
         */
        private get() {
            var versionName: String
            try {
                val packageManager = context.packageManager
                val packInfo = packageManager.getPackageInfo(context.packageName, 0)
                versionName = packInfo.versionName
            } catch (e: Exception) {
                versionName = "0"
            }
            return versionName
        }

    companion object {
        private val TAG = LiveClass::class.java.simpleName
    }

}
