/*
 * Decodes room-channel socket messages and turns them into calls on a RoomCallback. parseData
 * parses the JSON text and picks one branch by the integer "ssid". Inside the state branches it
 * dispatches again, either by a "key" field or by which fields the body carries. Besides the
 * callback, the only state is connectedTime, which nothing shown here sets; the kick-off checks
 * compare it with the current clock to ignore kick-offs arriving within 3000 ms of it. Bad JSON or
 * a missing required field throws JSONException to the caller, after any callbacks already fired
 * for that message.
 */
package com.selmelia.tutormeetplussdk.socketio.client

import android.text.TextUtils
import com.selmelia.tutormeetplussdk.apmlog.ApmLogDo
import com.selmelia.tutormeetplussdk.apmlog.ApmLogType
import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.common.Enums
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.RoomInfo
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.socketio.SocketConstant
import com.selmelia.tutormeetplussdk.utils.JsonHelper
import com.selmelia.tutormeetplussdk.utils.JsonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class RoomClient(roomCallback: RoomCallback) {

    /**
     * Every dispatch goes through ?., so events would be dropped without error if this were null.
     */
    private var roomCallback: RoomCallback? = roomCallback
    /**
     * Epoch milliseconds compared with System.currentTimeMillis() in both kick-off checks; at the
     * default 0 the 3000 ms window has long passed, so no kick-off is suppressed.
     */
    var connectedTime: Long = 0

    /**
     * Thrown when the text is not a JSON object, or when a getX call finds a field missing or of
     * the wrong type.
     */
    @Throws(JSONException::class)
    fun parseData(data: Any) {
        // data can be any object whose toString() yields JSON object text, such as a String or a
        // JSONObject.
        val jsonObject = JSONObject(data.toString())
        // The ssid matches at most one branch below; a message whose ssid matches none is ignored.
        val ssid = JsonUtils.getInt(jsonObject, "ssid")
        if(ssid == SocketConstant.Room_ssid.room_info){
            if(jsonObject.has("body") && jsonObject.get("body") is JSONObject){
                val body = jsonObject.getJSONObject("body")
                if(body.has("code") && body.has("data")){
                    val code = body.getInt("code")
                    // Only code 0 produces a RoomInfo; any other code ends without a callback.
                    if(code == 0) {
                        // getString returns the nested data as JSON text, which JsonHelper then
                        // maps onto RoomInfo.
                        val data = body.getString("data")
                        val roomInfo =
                            JsonHelper.getInstance().fromJson(data, RoomInfo::class.java) as RoomInfo
                        roomCallback?.onRoomInfo(roomInfo)
                    }
                }
            }
        }else if(ssid == SocketConstant.Room_ssid.room_userIn){
            if(jsonObject.has("body") && jsonObject.get("body") is JSONObject){
                // The body is read twice: as a JSONObject for the raw boolean flags, and as a
                // UserInfo below.
                val body = JSONObject(jsonObject.getString("body"))
                val userInfo =
                    JsonHelper.getInstance().fromJson(jsonObject.getString("body"), UserInfo::class.java) as UserInfo
                if(body.has("video")){
                    // A boolean video flag maps to camera 1 for on and -1 for off; without the
                    // flag, the value parsed into UserInfo stays.
                    userInfo.camera = if(body.getBoolean("video")) 1 else -1
                }
                if(body.has("audio")){
                    // Same mapping for audio onto mic: true gives 1, false gives -1.
                    userInfo.mic = if(body.getBoolean("audio")) 1 else -1
                }
                roomCallback?.onUserIn(userInfo)
            }
        }else if(ssid == SocketConstant.Room_ssid.room_userOut){
            if(jsonObject.has("body") && jsonObject.get("body") is JSONObject){
                val body = jsonObject.getJSONObject("body")
                // A userOut body without a token is ignored.
                if(body.has("token")){
                    val token = body.getString("token")
                    roomCallback?.onUserOut(token)
                }
            }
        }else if(ssid == SocketConstant.Room_ssid.room_state){
            if(jsonObject.has("body") && jsonObject.get("body") is JSONObject){
                val body = jsonObject.getJSONObject("body")
                // Keyed form. The key checks below are separate ifs, but each compares against a
                // different string, so at most one matches.
                if(body.has("key")){
                    val key = body.getString("key")
                    if(key == "participant"){
                        // The raw participant message is logged before any per-user callback
                        // fires.
                        ApmLogDo.getInstance().sendLog(2, ApmLogType.ENTER_ROOM, "participant", data.toString(), "");
                        if(body.has("value") && body.get("value") is JSONArray){
                            val userList = body.getJSONArray("value")
                            // Each participant is reported through onUserIn in array order,
                            // followed by its publish state.
                            for(i in 0 until userList.length()){

                                val userInfo = JsonHelper.getInstance().fromJson(userList.get(i).toString(),
                                    UserInfo::class.java) as UserInfo
                                roomCallback?.onUserIn(userInfo)
                                // "pub" holds a nested JSON string, and an empty string means
                                // nothing to report. Only 1 counts as true: video 0 and audio 1
                                // give onPub(token, false, true).
                                val pubStr = userList.getJSONObject(i).getString("pub")

                                if (pubStr.isNotEmpty()) {
                                    val pubJson = JSONObject(pubStr)
                                    val token = pubJson.getString("token")
                                    val video = pubJson.getInt("video")
                                    val audio = pubJson.getInt("audio")
                                    roomCallback?.onPub(token, video==1, audio==1)
                                }

                            }
                        }
                        // The raw message goes to JS even when value was not an array.
                        roomCallback?.onSendToJS(data.toString())
                    }
                    if(key == "chathistory") {
                        val messageList = ArrayList<ChatMessage>();
                        if (body.has("value") && body.get("value") is JSONArray) {
                            val messageListBean = body.getJSONArray("value")
                            // Walks from the last element to the first, so the list reverses the
                            // server order: [a, b, c] becomes [c, b, a]. Each message's timestamp
                            // is set to 0.
                            for (i in messageListBean.length() - 1 downTo 0) {
                                val chatMessage = JsonHelper.getInstance().fromJson(messageListBean.get(i).toString(), ChatMessage::class.java) as ChatMessage
                                chatMessage.timestamp = 0
                                messageList.add(chatMessage)
                            }
                        }
                        // Called even when value is missing, with an empty list.
                        roomCallback?.onChatHistoryMessage(messageList)
                    }
                    if(key == "pageId"){
                        roomCallback?.onSendToJS(data.toString())
                    }
                    // Because && short-circuits, value is read as an int only when the key is
                    // "active"; only 0 closes the room.
                    if(key=="active" && body.getInt("value") == 0){
                        roomCallback?.onRoomClose()
                    }
                    if(key=="canFlip"){
                        roomCallback?.onSendToJS(data.toString())
                    }
                    if(key=="silent"){
                        // 1 means silenced; any other integer reports false.
                        val silent = body.getInt("value")
                        val isSilent = silent == 1;
                        roomCallback?.onChatSilence(isSilent)
                    }
                    if(key == "materialId"){
                        // An empty string is skipped, so no onMaterialId("") is sent.
                        val value = body.getString("value")
                        if(!TextUtils.isEmpty(value)){
                            roomCallback?.onMaterialId(value)
                        }
                    }
                    if(key == "videoId"){
                        // An empty string is skipped, as with materialId.
                        val value = body.getString("value")
                        if(!TextUtils.isEmpty(value)){
                            roomCallback?.onVideoId(value)
                        }
                    }

                }else{
                    //拿掉key 和 value
                    if(body.has("canFlip")){//更新是否誰可以換位置
                        roomCallback?.onSendToJS(data.toString())
                    }
                    // Without a key, each field is tested on its own, so one body can fire several
                    // callbacks in the order written here.
                    if(body.has("active") && body.getInt("active") == 0){
                        roomCallback?.onRoomClose()
                    }
                    if(body.has("silent")){
                        val silent = body.getInt("silent")
                        val isSilence = silent == 1
                        roomCallback?.onChatSilence(isSilence)
                    }
                    if(body.has("screen")){
                        val screen = body.getInt("screen")
                        // Only 1 triggers onScreenShare(1); other values produce no callback.
                        if(screen == 1){
                            roomCallback?.onScreenShare(1)
                        }
                    }
                    if(body.has("materialId")){
                        val value = body.getString("materialId")
                        if(!TextUtils.isEmpty(value)){
                            roomCallback?.onMaterialId(value)
                        }
                    }
                    if(body.has("videoId")){
                        val value = body.getString("videoId")
                        if(!TextUtils.isEmpty(value)){
                            roomCallback?.onVideoId(value)
                        }
                    }
                }

            }
        }else if(ssid == SocketConstant.Room_ssid.room_userState){
            if(jsonObject.get("body") is JSONObject){
                val body = jsonObject.getJSONObject("body")
                // When value is an object, key is passed to each per-user callback as the user
                // identifier. Otherwise value itself is read as a string token.
                if(body.has("key")){
                    val key = body.getString("key")
                    if(body.has("value") && body.get("value") is JSONObject){
                        val value = body.getJSONObject("value")
                        if(value.has("mic")){
                            val micState = value.getInt("mic")
                            roomCallback?.onUserMicChange(key, micState)
                        }
                        if(value.has("camera")){
                            val cameraState = value.getInt("camera")
                            roomCallback?.onUserCameraChange(key, cameraState)
                        }
                        if(value.has("canDraw")){//告诉前端 白板可不可以画图
                            roomCallback?.onSendToJS(data.toString())
                        }
                        // Only the presence of onKickOff is checked, not its value. With
                        // connectedTime 10000, a message at 12500 is ignored and one at 13001
                        // calls onKickOff.
                        if(value.has("onKickOff") && System.currentTimeMillis() - connectedTime > 3000){
                            roomCallback?.onKickOff(key)
                        }
                        if(value.has("gift")){
                            val giftCount = value.getInt("gift")
                            roomCallback?.onGift(key, giftCount)
                        }
                        if(value.has("speaker")){
                            val volume = value.getInt("speaker")
                            roomCallback?.onSpeakerVolume(key, volume)
                        }
                    }else{
                        // getString also turns a non-string value into text; the token is used
                        // only when key is "kickoff" and the 3000 ms window has passed.
                        val token = body.getString("value")
                        if(key=="kickoff" && System.currentTimeMillis() - connectedTime > 3000){
                            roomCallback?.onKickOff(token)
                        }
                    }
                }
            }
        }else if(ssid == SocketConstant.Room_ssid.room_control){
            // Here the body is an array of key/value entries, each handled independently; entries
            // missing either field are skipped.
            if(jsonObject.has("body") && jsonObject.get("body") is JSONArray){
                val body = jsonObject.getJSONArray("body")
                for(i in 0 until body.length()){
                    if(body.getJSONObject(i).has("key") && body.getJSONObject(i).has("value")){
                        val key = body.getJSONObject(i).getString("key")
                        if(key == "gift"){
                            val giftListBean = body.getJSONObject(i).getJSONArray("value")
                            val giftList = ArrayList<String>()
                            for(j in 0 until giftListBean.length()){
                                // Each element is stored via toString(), so numeric gifts become
                                // their decimal text.
                                giftList.add(giftListBean.get(j).toString())
                            }
                            if(key == "gift")
                                roomCallback?.onGift(giftList)
                        }
                        if(key == "clap"){
                            roomCallback?.onSendToJS(data.toString())
                        }
                        if(key == "zoom"){
                            val zoomObject = body.getJSONObject(i).getJSONObject("value")
                            // Zoom is acted on only when source is 0: zoom 1 maps to
                            // ZOOM_FULLSCREEN_MAX, 0 to ZOOM_FULLSCREEN_MIN, and other values do
                            // nothing.
                            val source = zoomObject.getInt("source")
                            val zoom = zoomObject.getInt("zoom")
                            if(source==0){
                                if(zoom==1){
                                    roomCallback?.onRoomControl(Enums.EnumRoomControl.ZOOM_FULLSCREEN_MAX)
                                }else if(zoom==0){
                                    roomCallback?.onRoomControl(Enums.EnumRoomControl.ZOOM_FULLSCREEN_MIN)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
