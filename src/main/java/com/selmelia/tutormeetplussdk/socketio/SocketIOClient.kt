/*
 * Keeps one Socket.IO connection to a room gateway, turns app actions into JSON events that share
 * one header, and routes incoming events by sid to per-service parser clients. connect walks the
 * gateway set by index. It moves to the next entry on an empty URL or a disconnect, and reports an
 * error after the last one. After onReady requests room info, setSessionRoomId and
 * onWhiteboardLoadFinish request participant, room, user and material state. Material lists come
 * over HTTP. Normal rooms fetch and cache one index file, demo rooms fetch a catalog and then a
 * per-item file, and both pass a built JSON string to roomCallback.onSetMaterialsToJS.
 */
package com.selmelia.tutormeetplussdk.socketio

import android.text.TextUtils
import android.util.Log
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager

import com.selmelia.tutormeetplussdk.apmlog.ApmLogDo
import com.selmelia.tutormeetplussdk.apmlog.ApmLogType
import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.common.Constants
import com.selmelia.tutormeetplussdk.common.Enums
import com.selmelia.tutormeetplussdk.common.ErrorCodeConst
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.DemoClassMaterialInfo
import com.selmelia.tutormeetplussdk.data.SpeakStatisticsData
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.okhttp.GenericsCallback
import com.selmelia.tutormeetplussdk.okhttp.JsonGenericsSerializator
import com.selmelia.tutormeetplussdk.okhttp.OkhttpUtils
import com.selmelia.tutormeetplussdk.socketio.client.AuthClient
import com.selmelia.tutormeetplussdk.socketio.client.ChatClient
import com.selmelia.tutormeetplussdk.socketio.client.MaterialClient
import com.selmelia.tutormeetplussdk.socketio.client.RoomClient
import com.selmelia.tutormeetplussdk.socketio.client.SignalClient
import com.selmelia.tutormeetplussdk.socketio.client.TmsClient
import com.selmelia.tutormeetplussdk.socketio.client.WhiteboardClient
import com.selmelia.tutormeetplussdk.utils.JsonHelper
import com.selmelia.tutormeetplussdk.utils.JsonUtils

import java.util.Random

import okhttp3.Call

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate

/**
 * Implements SocketIO.SocketIOInterface so the SocketIO instance it creates can report connect,
 * disconnect and incoming events back to it. The constructor arguments are copied into the
 * nullable fields below, so they are set for the whole life of the object.
 */
class SocketIOClient(meToken: String, roomCallback: RoomCallback, appVersionName: String, region: String) : SocketIO.SocketIOInterface {
    /**
     * Random value in 0..99,999,999, chosen once per instance and written as "id" into every
     * header that getHeader builds, so all events from one client carry the same id.
     */
    private val headerId: Int
    private val headerCid = 1
    private val headerVer = 1
    private var socketIO: SocketIO? = null
    /**
     * Gateway hosts in the Set's iteration order; elementAt(currentGWIndex) picks the one in use.
     * The methods that read it with !! need connect(serverList) to have run first.
     */
    private var gwList: Set<String>? = null
    /**
     * Index into gwList. It only ever grows, either past empty entries or after a disconnect, and
     * close() does not reset it.
     */
    private var currentGWIndex = 0
    private var meToken: String? = null
    /**
     * Set by onReady and cleared by close; onWhiteboardLoadFinish only re-requests state while it
     * is true.
     */
    private var isReady: Boolean = false
    private var roomCallback: RoomCallback? = null
    private var appVersionName: String? = null
    private var sessionRoomId: String? = null
    /**
     * Cached body of the normal-room index.json. While it is non-empty, later material requests
     * reuse it instead of refetching. An incoming material_get event clears it to force a new
     * download.
     */
    private var normalClassMaterial: String = ""
    /**
     * Demo catalog, parsed once from democlass/index.json; while it is null each demo material
     * request downloads the catalog again.
     */
    private var demoClassMaterialInfo: DemoClassMaterialInfo? = null
    /**
     * Makes sure the chat history is requested only once per connection; close() clears it so a
     * new session asks again.
     */
    private var isGetHistory: Boolean = false
    /**
     * Set only by onWhiteboardLoadFinish. The demo material list is fetched only once the
     * whiteboard is ready.
     */
    private var isWhiteboardReady: Boolean = false
    /**
     * -1 means no brand has been set yet. The demo paths check for it before choosing a catalog
     * entry.
     */
    private var brandId = -1
    private var demoClassMaterialUrl: String = ""  //记录当前课程的URL路径
    private var demoClassMaterialId: String = ""  //记录当前课程的MaterialId
    private var region: String = ""

    private var chatClient: ChatClient? = null
    private var tmsClient: TmsClient? = null
    private var roomClient: RoomClient? = null
    private var signalClient: SignalClient? = null
    private var authClient: AuthClient? = null
    private var whiteboardClient: WhiteboardClient? = null
    private var materialClient: MaterialClient? = null

    /**
     * All sub-clients share the same roomCallback, so parsed results from every service reach the
     * app through one callback object.
     */
    init {
        headerId = Random().nextInt(100000000)
        this.region = region
        this.meToken = meToken
        this.roomCallback = roomCallback
        this.appVersionName = appVersionName

        chatClient = ChatClient(roomCallback)
        tmsClient = TmsClient(roomCallback)
        roomClient = RoomClient(roomCallback)
        signalClient = SignalClient(roomCallback)
        authClient = AuthClient(roomCallback)
        whiteboardClient = WhiteboardClient(roomCallback)
        materialClient = MaterialClient(roomCallback)
    }

    //连接服务器
    fun connect(serverList: Set<String>) {
        // Starts a socket only when none exists; a second call while connected is ignored. After
        // close() nulls socketIO, a new call connects again, beginning from the current gateway
        // index.
        if (socketIO == null) {
            gwList = serverList
            connect()
        }
    }

    private fun connect() {
        // For example, with gateways {"", "gw2"} and index 0, the empty first entry makes the
        // index advance to 1, and the recursive call connects to "gw2".
        val severUrl = gwList?.elementAt(currentGWIndex)
        if (TextUtils.isEmpty(severUrl)) {
            // When every remaining entry is empty, the recursion stops at the last index and no
            // socket is created, so none of the interface callbacks fire.
            if (currentGWIndex < gwList!!.size - 1) {
                currentGWIndex++
                connect()
            }
        } else {
            val sdkVersion = "2.5.9"
            // Each attempt builds a fresh SocketIO; the previous instance is only replaced, not
            // closed here.
            socketIO = SocketIO()
            // The query carries the token as t, the region as r, and the SDK version inside o.
            // EIO=3 asks for Engine.IO protocol version 3.
            // The host setting's machine serves its gateways over plain http.
            val scheme = if (HostManager.LOCAL_HOST != null) "http://" else "https://"
            socketIO?.initSocket(scheme + severUrl + "/v2/socket.io/?t=" + meToken + "&r=" + region + "&o=2:" + sdkVersion + ":0:0:1&EIO=3")
            socketIO?.addEventListener()
            // Registers this object for the callbacks below. onConnectSucceed, onDisconnect and
            // onEvent all arrive through this interface.
            socketIO?.setSocketIOInterface(this)
        }
    }

    //关闭连接
    fun close() {
        // Sends an APM log entry before tearing down, so the close is recorded even though the
        // socket is gone afterwards.
        ApmLogDo.getInstance().sendLog(3, ApmLogType.SOCKET_STATUS, "socket", "close", "")
        socketIO?.close()
        // Nulling the socket makes later send methods no-ops through the safe calls, and lets
        // connect(serverList) run again.
        socketIO = null
        isReady = false
        // Clearing this lets the next setSessionRoomId request chat history again on the new
        // connection.
        isGetHistory = false
    }

    //onReady接口
    fun onReady() {
        Log.i(TMPlusConfig.TAG_LOG, "SocketIOClient_onReady")
        // This must be set before whiteboard loading finishes, or onWhiteboardLoadFinish will skip
        // its state requests.
        isReady = true
        getRoomInfo()
    }

    //设置房间Id
    fun setSessionRoomId(sessionRoomId: String, brandId: Int) {
        // The room id and brand must be stored before the requests below run, because
        // getNormalMaterialsList and the demo path read them.
        this.sessionRoomId = sessionRoomId
        this.brandId = brandId
        getParticipant()
        getRoomAllState()
        getUserAllState()
        getMaterialsList()
        getUnresolvedHelp()
        // Chat history is requested once per connection; repeated calls only refresh participant,
        // state, material and help data.
        if (!isGetHistory) {
            getChatHistory()
            isGetHistory = true
        }
    }

    //设置MaterialId
    fun setMaterialId(materialId: String) {
        Log.i(TMPlusConfig.TAG_LOG, "SocketIOClient_setMaterialId:$materialId")
        // Replaces the demo material code and re-runs the material lookup. On normal rooms this
        // code is not used, and the cached or fetched index is sent again.
        this.demoClassMaterialId = materialId
        getMaterialsList()
    }

    //发送聊天消息
    fun sendChatMessage(msg: String) {
        // Every outgoing event starts from getHeader. The sid picks the server service and the
        // ssid the operation within it, and the payload is then added under "body".
        val event = getHeader(SocketConstant.Server_Sid.chat, SocketConstant.Chat_ssid.chat_msg)
        try {
            val body = JSONObject()
            body.put("msg", msg)
            body.put("msg_type", 0)
            event.put("body", body)
            socketIO?.sendEvent(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //发送技术支持消息
    fun sendChatToIT(msg: String, token: String){
        val event = getHeader(SocketConstant.Server_Sid.chat, SocketConstant.Chat_ssid.chat_it)
        try{
            val body = JSONObject()
            body.put("msg", msg)
            body.put("target", token)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //发送消息给Coordinator
    fun sendMessageToCoordinator(msg: String, token: String, code: Int){
        val event = getHeader(SocketConstant.Server_Sid.chat, SocketConstant.Chat_ssid.chat_teacher)
        try {
            val body = JSONObject()
            body.put("msg", msg)
            body.put("target", token)
            body.put("code", code)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch(e: JSONException){
            e.printStackTrace()
        }
    }

    //发送audio/video的SDP
    fun sendSdpOffer(userInfo: UserInfo, sdp: String) {
        // The SDP's CRLF line breaks are turned into literal backslash sequences before they go
        // into the JSON string. For example, "v=0\r\no=" becomes the text v=0\r\no= with visible
        // backslashes.
        val sdpResult = sdp.replace("\r\n", "\\r\\n")
        // Our own stream is published with src set to our token. Any other user's stream is
        // subscribed with src as meToken and target as that user's token.
        if (userInfo.isMe) {
            val event = getHeader(SocketConstant.Server_Sid.tms, SocketConstant.Tms_ssid.tms_pub)
            try {
                val body = JSONObject()
                body.put("src", userInfo.token)
                body.put("offer", sdpResult)
                event.put("body", body)
                socketIO?.sendEvent(event)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            val event = getHeader(SocketConstant.Server_Sid.tms, SocketConstant.Tms_ssid.tms_sub)
            try {
                val body = JSONObject()
                body.put("src", meToken)
                body.put("target", userInfo.token)
                body.put("offer", sdpResult)
                // Screen-share users are marked with streamType SCREEN so the server can tell the
                // screen stream apart from the same user's camera stream. unSublish and
                // sendIceCandidate add the same marker.
                if(userInfo.role == TMPlusConfig.ROLE_SCREEN){
                    body.put("streamType", "SCREEN")
                }
                event.put("body", body)
                socketIO?.sendEvent(event)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    //unPublish
    fun unPublish() {
        val event = getHeader(SocketConstant.Server_Sid.tms, SocketConstant.Tms_ssid.tms_unpub)
        try {
            val body = JSONObject()
            body.put("src", meToken)
            event.put("body", body)
            socketIO?.sendEvent(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //unSublish
    fun unSublish(userInfo: UserInfo) {
        // Mirrors the subscribe branch of sendSdpOffer with the same src, target and screen
        // marker, so the server can match it to the earlier subscription.
        val event = getHeader(SocketConstant.Server_Sid.tms, SocketConstant.Tms_ssid.tms_unsub)
        try {
            val body = JSONObject()
            body.put("src", meToken)
            body.put("target", userInfo.token)
            if(userInfo.role == TMPlusConfig.ROLE_SCREEN){
                body.put("streamType", "SCREEN")
            }
            event.put("body", body)
            socketIO?.sendEvent(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //发送iceCandidate
    fun sendIceCandidate(userInfo: UserInfo, candidate: IceCandidate) {
        val event = getHeader(SocketConstant.Server_Sid.tms,
                SocketConstant.Tms_ssid.tms_addCandy)
        try {
            val body = JSONObject()
            body.put("src", meToken)
            body.put("target", userInfo.token)
            // The candidate's sdp, m-line index and mid are sent as separate fields; together they
            // identify which media section of the peer connection the candidate belongs to.
            body.put("sdp", candidate.sdp)
            body.put("index", candidate.sdpMLineIndex)
            body.put("mid", candidate.sdpMid)
            if(userInfo.role == TMPlusConfig.ROLE_SCREEN){
                body.put("streamType", "SCREEN")
            }
            event.put("body", body)
            socketIO?.sendEvent(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //倒传白板动作
    fun sendWhiteboard(info: String?) {
        // Sends the caller's already-built event text unchanged, with no header added. info must
        // be non-null, because the !! throws on null.
        socketIO?.sendEvent(info!!)
    }

    //设置自己的媒体状态
    fun setUserState(userInfo: UserInfo, state: UserInfo.UserInfoState){
        // Only our own camera and mic state is sent. Calls for other users, or for any other state
        // value, do nothing.
        if (userInfo.isMe) {
            when (state) {
                UserInfo.UserInfoState.STATE_CAMERA -> setUserCameraMute(userInfo)
                UserInfo.UserInfoState.STATE_MIC -> setUserMicMute(userInfo)
                else -> {}
            }
        }
    }

    //获取视频当前时间
    fun getVideoCurrentTs(){
        // This event has only the header and no body.
        val event = getHeader(SocketConstant.Server_Sid.material, SocketConstant.Material_ssid.material_video_ts)
        try {
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //设置摄像头状态
    private fun setUserCameraMute(userInfo: UserInfo){
        // room_userState bodies are an array of two key/value pairs. The first names the user by
        // token, and the second gives the field and its value, here the current camera state.
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_userState)
        try {
            val arrObject = JSONObject()
            arrObject.put("key", "token")
            arrObject.put("value", userInfo.token)
            val dataObject = JSONObject()
            dataObject.put("key", "camera")
            dataObject.put("value", userInfo.camera)
            val body = JSONArray()
            body.put(arrObject)
            body.put(dataObject)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //设置麦克风状态
    private fun setUserMicMute(userInfo: UserInfo){
        // Same two-pair body as setUserCameraMute, but the second pair carries the mic state.
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_userState)
        try {
            val arrObject = JSONObject()
            arrObject.put("key", "token")
            arrObject.put("value", userInfo.token)
            val dataObject = JSONObject()
            dataObject.put("key", "mic")
            dataObject.put("value", userInfo.mic)
            val body = JSONArray()
            body.put(arrObject)
            body.put(dataObject)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //发送当前学生状态
    fun setUserOnlineStatus(isOnline: Boolean){
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_userState)
        // Online is sent as 1 and offline as -1; the value goes into the "status" pair for our own
        // token.
        val status = if(isOnline) 1 else -1
        try {
            val arrObject = JSONObject()
            arrObject.put("key", "token")
            arrObject.put("value", meToken)
            val dataObject = JSONObject()
            dataObject.put("key", "status")
            dataObject.put("value", status)
            val body = JSONArray()
            body.put(arrObject)
            body.put(dataObject)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //onWhiteboardLoadFinish接口
    fun onWhiteboardLoadFinish(){
        Log.i(TMPlusConfig.TAG_LOG, "SocketIOClient_onWhiteboardLoadFinish")
        isWhiteboardReady = true
        // If the socket is not ready yet, nothing is sent here; the later setSessionRoomId call
        // sends these requests instead. Chat history and unresolved help are not re-requested on
        // this path.
        if(isReady){
            getParticipant()
            getRoomAllState()
            getUserAllState()
            getMaterialsList()
        }
    }

    //获取学生礼物
    fun getUserGift(token: String){
        // Uses the same room_userState message as the mute calls, with the key "gift" and value 0,
        // for the given user's token.
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_userState)
        try {
            val arrObject = JSONObject()
            arrObject.put("key", "token")
            arrObject.put("value", token)
            val dataObject = JSONObject()
            dataObject.put("key", "gift")
            dataObject.put("value", 0)
            val body = JSONArray()
            body.put(arrObject)
            body.put(dataObject)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //获取课程信息
    private fun getMaterialsList() {
        // The room type is read from the global TMPlusConfig on every call, so changing it between
        // calls switches which material pipeline runs.
        if (TMPlusConfig.ROOM_TYPE == Enums.EnumRoomType.ROOM_TYPE_DEMO) {
            getDemoClassMaterialInfo()
        } else {
            getNormalMaterialsList()
        }
    }

    //获取普通课课程列表
    private fun getNormalMaterialsList() {
        // Without a room id the index URL cannot be built, so nothing is fetched until
        // setSessionRoomId has run.
        if (sessionRoomId == null) {
            return
        }
        // The cache path calls initNormalMaterialList synchronously; the network path calls it
        // later from the HTTP callback.
        if (!TextUtils.isEmpty(normalClassMaterial)) {
            initNormalMaterialList(normalClassMaterial)
        } else {
            val materialUrl = TMPlusConfig.MATERIAL_URL +
                    "/v2/milano/materials/" + sessionRoomId + "/index.json"
            ApmLogDo.getInstance().sendLog(2, ApmLogType.WB, "materialUrl", materialUrl, "")
            OkhttpUtils
                    .get()
                    .url(materialUrl)
                    .id(Constants.OkhttpsId.GETMATERIALS)
                    .build()
                    .execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                        // A failed download only logs, leaves the cache empty and does not retry;
                        // the next getMaterialsList call tries again.
                        override fun onError(call: Call, e: Exception, id: Int) {
                            Log.i(TMPlusConfig.TAG_LOG, "SocketIOClinet_getMaterialsList error")
                            ApmLogDo.getInstance().sendLog(3, ApmLogType.WB, "getMaterial", "failed", "")
                        }

                        override fun onResponse(response: String, id: Int) {
                            Log.i(TMPlusConfig.TAG_LOG, "SocketIOClinet_getMaterialsList:$response")
                            // An empty response is neither cached nor forwarded, so the next
                            // request will fetch again.
                            if (!TextUtils.isEmpty(response)) {
                                normalClassMaterial = response
                                initNormalMaterialList(normalClassMaterial)
                                ApmLogDo.getInstance().sendLog(2, ApmLogType.WB, "getMaterial", "succeed", "")
                            }
                        }
                    })
        }
    }

    //初始化普通课程List
    private fun initNormalMaterialList(strInfo: String) {
        try {
            // This returns early only when both conditions hold, an empty room id and a ready
            // whiteboard. In every other case the list is built and sent.
            if (TextUtils.isEmpty(sessionRoomId) && isWhiteboardReady) {
                return
            }
            val json = JSONObject(strInfo)
            // Only the "files" array of the index is used and forwarded as "materials"; an index
            // without "files" produces no callback.
            if (json.has("files")) {
                val item = json.getJSONArray("files")
                val jsonDataMaterial = JSONObject()
                jsonDataMaterial.put("materials", item)
                // The payload always carries an empty audios array and the material host, so the
                // receiver gets the same shape from the normal and the demo paths.
                jsonDataMaterial.put("audios", JSONArray())
                jsonDataMaterial.put("materialHost", TMPlusConfig.MATERIAL_URL)
                jsonDataMaterial.put("sessionRoomId", sessionRoomId)
                Log.i(TMPlusConfig.TAG_LOG, jsonDataMaterial.toString())
                if (roomCallback != null) {
                    roomCallback?.onSetMaterialsToJS(jsonDataMaterial.toString())
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //获取体验课课程信息
    private fun getDemoClassMaterialInfo(){
        // With the catalog cached, the item list is fetched only once a brand is set and the
        // whiteboard is ready. Otherwise the call does nothing and waits for a later trigger.
        if(demoClassMaterialInfo != null){
            if(brandId != -1 && isWhiteboardReady){
                getDemoClassMaterialList(brandId, demoClassMaterialId)
            }
        }else{
            val materialInfoUrl = TMPlusConfig.MATERIAL_URL + "/v2/milano/materials/democlass/index.json"
            ApmLogDo.getInstance().sendLog(2, ApmLogType.WB, "DemoMaterialInfoUrl", materialInfoUrl, "")
            OkhttpUtils
                    .get()
                    .url(materialInfoUrl)
                    .id(Constants.OkhttpsId.GETMATERIALS)
                    .build()
                    .execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                        override fun onError(call: Call, e: Exception, id: Int) {
                            Log.i(TMPlusConfig.TAG_LOG, "SocketIOClinet_getDemoClassMaterialInfo error")
                            ApmLogDo.getInstance().sendLog(3, ApmLogType.WB, "getDemoClassMaterialInfo", "failed", "")
                        }

                        override fun onResponse(response: String, id: Int) {
                            Log.i(TMPlusConfig.TAG_LOG, "SocketIOClinet_getDemoClassMaterialInfo:$response")
                            if (!TextUtils.isEmpty(response)) {
                                // Parsing and the follow-up item request happen in
                                // initDemoClassMaterialInfo, so one download can lead straight
                                // into the list download.
                                initDemoClassMaterialInfo(response)
                                ApmLogDo.getInstance().sendLog(2, ApmLogType.WB, "getDemoClassMaterialInfo", "succeed", "")
                        }
                    }
            })
        }
    }

    //初始化体验课课程信息
    private fun initDemoClassMaterialInfo(strInfo: String){
        // The cast throws if JsonHelper returns null; the caller in the HTTP callback does not
        // catch that.
        demoClassMaterialInfo = JsonHelper.getInstance().fromJson(strInfo, DemoClassMaterialInfo::class.java) as DemoClassMaterialInfo
        // Unlike getDemoClassMaterialInfo, this path also needs a non-empty material code before
        // fetching the item list.
        if(!TextUtils.isEmpty(demoClassMaterialId) && brandId != -1 && isWhiteboardReady){
            getDemoClassMaterialList(brandId, demoClassMaterialId)
        }
    }

    //获取体验课课程列表
    private fun getDemoClassMaterialList(brandId: Int, materialId: String){
        Log.i(TMPlusConfig.TAG_LOG, "getDemoClassMaterialList:$materialId")
        if(demoClassMaterialInfo == null){
            return
        }
        // The catalog entry is matched by comparing strings. For example, brandId 3 matches an
        // entry whose brandId is "3", and no match means nothing is fetched.
        val materialInfo: DemoClassMaterialInfo.MaterialItemList? = demoClassMaterialInfo?.catalog?.firstOrNull { it.brandId == brandId.toString() }
        if (materialInfo != null && materialInfo.items.size != 0) {
            // An empty material code picks the first item of the brand. Otherwise the item whose
            // code equals materialId is used, and no match stops here.
            val materialItem =
                if(TextUtils.isEmpty(materialId)) materialInfo.items[0]
                else materialInfo.items?.firstOrNull { it.code == materialId }
            if(materialItem != null) {
                // For example, with session room "r1" and item dir "d1", the URL ends in
                // /v2/milano/materials/r1/d1/pindex.json.
                val materialUrl = TMPlusConfig.MATERIAL_URL +
                        "/v2/milano/materials/" + sessionRoomId + "/" + materialItem.dir + "/pindex.json"
                // This relative path, such as democlass/d1, is later sent as sessionRoomId in
                // initDemoClassMaterialList, in place of the real room id.
                demoClassMaterialUrl = "democlass/" + materialItem.dir
                if(!TextUtils.isEmpty(materialUrl)){
                    ApmLogDo.getInstance().sendLog(2, ApmLogType.WB, "getDemoClassMaterialList", materialUrl, "")
                    OkhttpUtils
                            .get()
                            .url(materialUrl)
                            .id(Constants.OkhttpsId.GETMATERIALS)
                            .build()
                            .execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                                override fun onError(call: Call, e: Exception, id: Int) {
                                    Log.i(TMPlusConfig.TAG_LOG, "SocketIOClinet_getDemoClassMaterialList error")
                                    ApmLogDo.getInstance().sendLog(3, ApmLogType.WB, "getDemoClassMaterialList", "failed", "")
                                }

                                // The response is handed to initDemoClassMaterialList, which sends
                                // the rebuilt list through roomCallback; an empty response is
                                // dropped silently.
                                override fun onResponse(response: String, id: Int) {
                                    Log.i(TMPlusConfig.TAG_LOG, "SocketIOClinet_getDemoClassMaterialList:$response")
                                    if (!TextUtils.isEmpty(response)) {
                                        initDemoClassMaterialList(response)
                                        ApmLogDo.getInstance().sendLog(2, ApmLogType.WB, "getDemoClassMaterialList", "succeed", "")
                                }
                            }
                        })
                }
            }
        }
    }

    //初始化体验课课程List
    private fun initDemoClassMaterialList(strInfo: String){
        try {
            val json = JSONObject(strInfo)
            if(json.has("items")){
                val item = json.getJSONArray("items")
                val materialReceive = JSONArray()
                // Each item becomes {ord, img}, with ord set to its array position. Two items give
                // ord 0 and 1. An item without "url" throws, and the catch drops the whole list.
                for(i in 0 until item.length()){
                    val imgUrls = item.getJSONObject(i)
                    val jsonData = JSONObject()
                    jsonData.put("ord", i)
                    jsonData.put("img", imgUrls.getString("url"))
                    materialReceive.put(jsonData)
                }
                val jsonDataMaterial = JSONObject()
                jsonDataMaterial.put("materials", materialReceive)
                jsonDataMaterial.put("audios", JSONArray())
                jsonDataMaterial.put("materialHost", TMPlusConfig.MATERIAL_URL)
                // demoClassMaterialUrl was set in getDemoClassMaterialList just before the
                // download, so this sessionRoomId matches the fetched item.
                jsonDataMaterial.put("sessionRoomId", demoClassMaterialUrl)
                Log.i(TMPlusConfig.TAG_LOG, jsonDataMaterial.toString())
                if(roomCallback != null){
                    roomCallback?.onSetMaterialsToJS(jsonDataMaterial.toString())
                }
            }
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //获取房间基本信息
    private fun getRoomInfo() {
        // Sent from onReady as the first request after the server reports ready; it has only the
        // header and no body.
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_info)
        socketIO?.sendEvent(event)
    }

    //获取房间所有状态
    private fun getRoomAllState() {
        // room_state queries are an array with one key/value pair. The key "all" with value 0 asks
        // for the whole room state.
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_state)
        try {
            val body = JSONObject()
            body.put("key", "all")
            body.put("value", 0)
            val bodyArr = JSONArray()
            bodyArr.put(body)
            event.put("body", bodyArr)
            socketIO?.sendEvent(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //获取用户所有状态
    private fun getUserAllState() {
        // Uses the same "all" key as getRoomAllState, but on room_userState and with our own token
        // as the value.
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_userState)
        try {
            val body = JSONObject()
            body.put("key", "all")
            body.put("value", meToken)
            val bodyArr = JSONArray()
            bodyArr.put(body)
            event.put("body", bodyArr)
            socketIO?.sendEvent(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //获取room_participant
    private fun getParticipant() {
        // Same room_state query form as getRoomAllState, with key "participant".
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_state)
        try {
            val body = JSONObject()
            body.put("key", "participant")
            body.put("value", 0)
            val bodyArr = JSONArray()
            bodyArr.put(body)
            event.put("body", bodyArr)
            socketIO?.sendEvent(event)
        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

    //获取room_chathistory
    private fun getChatHistory(){
        Log.i(TMPlusConfig.TAG_LOG, "SocketIOClient_getChatHistory")
        // Same room_state query form as the other getters, with key "chathistory".
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_state)
        try {
            val body = JSONObject()
            body.put("key", "chathistory")
            body.put("value", "1,50")
            val bodyArr = JSONArray()
            bodyArr.put(body)
            event.put("body", bodyArr)
            socketIO?.sendEvent(event)
        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

    //获取pageId
    fun getCurrentPageId(){
        // Public counterpart of the room_state queries, using key "pageId".
        val event = getHeader(SocketConstant.Server_Sid.room, SocketConstant.Room_ssid.room_state)
        try {
            val body = JSONObject()
            body.put("key", "pageId")
            body.put("value", "?")
            val bodyArr = JSONArray()
            bodyArr.put(body)
            event.put("body", bodyArr)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //请求协助
    fun sendHelp(helpId: Int, helpName: String){
        // Assist requests carry our token, an operation code from SocketConstant, and a data
        // object with the help item code and its display name.
        val event = getHeader(SocketConstant.Server_Sid.signal, SocketConstant.Signal_ssid.signal_assist)
        try {
            val body = JSONObject()
            body.put("token", meToken)
            body.put("operation", SocketConstant.Help_operation.operation_request_help)
            val data = JSONObject()
            data.put("itemCode", helpId)
            data.put("msg", helpName)
            body.put("data", data)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //评价协助
    fun sendEvaluate(helpName: String, helpSn: Int, ackType: Int){
        // Evaluations use the same assist ssid as sendHelp with the evaluate operation. They also
        // send the helpSN of the request being rated, with result 0 and the ackType in data.
        val event = getHeader(SocketConstant.Server_Sid.signal, SocketConstant.Signal_ssid.signal_assist)
        try {
            val body = JSONObject()
            body.put("token", meToken)
            body.put("operation", SocketConstant.Help_operation.operation_evaluate)
            body.put("helpSN", helpSn)
            body.put("result", 0)
            val data = JSONObject()
            data.put("ackType", ackType)
            body.put("data", data)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //发送Speak_Statistics
    fun sendSpeakStatistics(list: List<SpeakStatisticsData>) {
        // Each statistics entry becomes a {begin, end} object in list order; an empty list sends
        // an empty data array. "time" is the wall-clock send time in milliseconds.
        val event = getHeader(SocketConstant.Server_Sid.gather, SocketConstant.Gather_ssid.gather_participation)
        try {
            val body = JSONObject()
            body.put("token", meToken)
            body.put("time", System.currentTimeMillis())
            val data = JSONArray()
            for (i in list.indices) {
                val item = JSONObject()
                item.put("begin", list[i].beginTime)
                item.put("end", list[i].endTime)
                data.put(item)
            }
            body.put("data", data)
            event.put("body", body)
            socketIO?.sendEvent(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //发送TmsLogData
    fun sendTMonitorLog(token: String, data: JSONObject){
        val event = getHeader(SocketConstant.Server_Sid.tms, SocketConstant.Tms_ssid.tms_webReport)
        try {
            val body = JSONObject()
            body.put("token", meToken)
            body.put("peerToken", token)
            body.put("streamType", "")
            // Duration is taken from the configured stats polling period, so it is meant to match
            // the interval over which the stats were gathered.
            body.put("duration", TMPlusConfig.GET_STATES_PERIOD)
            body.put("stats", data)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    //接口signal_assist_unresolved
    private fun getUnresolvedHelp(){
        // Requested in setSessionRoomId so help requests still open on the server can be shown
        // again after joining.
        val event = getHeader(SocketConstant.Server_Sid.signal, SocketConstant.Signal_ssid.signal_assist)
        try{
            val body = JSONObject()
            body.put("token", meToken)
            body.put("operation", SocketConstant.Help_operation.operation_unresolved)
            event.put("body", body)
            socketIO?.sendEvent(event)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    /**
     * Builds the common envelope. id is fixed per instance, cid, ver and ts are constant, and sid
     * and ssid vary per call. Callers add "body" afterwards, and a new object is returned on every
     * call.
     */
    private fun getHeader(sid: Int, ssid: Int): JSONObject {
        val event = JSONObject()
        try {
            event.put("id", headerId)
            event.put("cid", headerCid)
            event.put("ver", headerVer)
            event.put("sid", sid)
            event.put("ssid", ssid)
            event.put("ts", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return event
    }

    //连接成功
    override fun onConnectSucceed() {
        Log.i(TMPlusConfig.TAG_LOG, "SocketIOClient_onConnectSucceed")
        if (roomCallback != null) {
            // Reports the gateway at the current index, which may be a later entry if earlier ones
            // were empty or disconnected.
            roomCallback?.onGatewayConnected(gwList!!.elementAt(currentGWIndex))
        }
        if(roomClient != null) {
            // Records the connect time on the room client, which is read there when room events
            // are parsed.
            roomClient?.connectedTime = System.currentTimeMillis()
        }
    }

    //连接失败
    override fun onConnectError() {
        Log.i(TMPlusConfig.TAG_LOG, "SocketIOClient_onConnectError")
        if (roomCallback != null) {
            // A connect error is only reported; it does not advance to the next gateway. Only
            // onDisconnect does that.
            roomCallback?.onGatewayConnectError()
        }
    }

    //断开连接
    override fun onDisconnect() {
        Log.i(TMPlusConfig.TAG_LOG, "SocketIOClient_onDisconnect")
        // For example, with three gateways a disconnect at index 0 or 1 connects to the next one.
        // At index 2, ERROR_CODE_004 is reported instead and no further attempt is made.
        if (this.currentGWIndex < gwList!!.size - 1) {
            currentGWIndex++
            connect()
        } else {
            if (roomCallback != null) {
                roomCallback?.onError(ErrorCodeConst.ERROR_CODE_004, "server disconnect")
            }
        }
    }

    //接口回调
    override fun onEvent(obj: Any) {
        try {
            // The payload is parsed only to read sid and ssid for routing; each sub-client
            // receives the original obj and parses it again itself.
            val event = JSONObject(obj.toString())
            Log.i(TMPlusConfig.TAG_LOG, "SocketIOClient_onEvent:$event")
            val sid = JsonUtils.getInt(event, "sid")
            val ssid = JsonUtils.getInt(event, "ssid")
            if (sid == SocketConstant.Server_Sid.signal) {
                signalClient?.parseData(obj)
            } else if (sid == SocketConstant.Server_Sid.auth) {
                authClient?.parseData(obj)
            } else if (sid == SocketConstant.Server_Sid.chat) {
                chatClient?.parseData(obj)
            } else if (sid == SocketConstant.Server_Sid.whiteboard) {
                whiteboardClient?.parseData(obj)
            } else if (sid == SocketConstant.Server_Sid.material) {
                // A material_get event does not go to the material client. It clears the
                // normal-room cache and re-runs the material lookup, so a fresh index is
                // downloaded.
                if (ssid == SocketConstant.Material_ssid.material_get) {
                    ApmLogDo.getInstance().sendLog(3, ApmLogType.MATERIAL, "Material_get", "", "")
                    normalClassMaterial = ""
                    getMaterialsList()
                } else {
                    materialClient?.parseData(obj)
                }
            } else if (sid == SocketConstant.Server_Sid.game) {
            } else if (sid == SocketConstant.Server_Sid.room) {
                roomClient?.parseData(obj)
            } else if (sid == SocketConstant.Server_Sid.tms) {
                tmsClient?.parseData(obj)
            }
        } catch (e: JSONException) {
            // Parse or handler failures are printed and the event is dropped, so one bad message
            // does not stop later events from being handled.
            e.printStackTrace()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
