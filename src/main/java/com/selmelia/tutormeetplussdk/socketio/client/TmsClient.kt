/*
 * Turns one signaling event into room callbacks. The payload text is parsed as a JSON object, and
 * its integer ssid picks a branch. That branch's body fields go to the RoomCallback given at
 * construction. Publish and subscribe replies yield an SDP answer or an error, a publish notice
 * yields onPub, and the other listed codes are accepted and ignored.
 */
package com.selmelia.tutormeetplussdk.socketio.client

import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.common.ErrorCodeConst
import com.selmelia.tutormeetplussdk.socketio.SocketConstant
import com.selmelia.tutormeetplussdk.utils.JsonUtils
import org.json.JSONObject

class TmsClient(roomCallback: RoomCallback) {

    private var roomCallback: RoomCallback? = roomCallback

    fun parseData(data: Any){
        // Throws JSONException if the payload text is not a JSON object.
        val eventObj = JSONObject(data.toString()!!)
        // A missing or non-digit ssid reads as -1, which matches no branch, so the event is
        // dropped.
        val ssid = JsonUtils.getInt(eventObj,"ssid")
        if(ssid == SocketConstant.Tms_ssid.tms_pub){
            if (eventObj.has("body") && eventObj.get("body") is JSONObject){
                val bodyJson = eventObj.getJSONObject("body")
                if(bodyJson.has("src") && bodyJson.has("answer")){
                    val src = bodyJson.getString("src")
                    val answer = bodyJson.getString("answer")
                    roomCallback?.onSdpAnswer(src,answer)
                }else if(bodyJson.has("err")){
                    val err = bodyJson.getString("err")
                    roomCallback?.onError(ErrorCodeConst.ERROR_CODE_100,err)
                }
            }
        }else if(ssid == SocketConstant.Tms_ssid.tms_sub){
            if (eventObj.has("body") && eventObj.get("body") is JSONObject){
                val bodyJson = eventObj.getJSONObject("body")
                // Subscribe replies name the peer under target rather than src; both reach the
                // same onSdpAnswer.
                if(bodyJson.has("target") && bodyJson.has("answer")){
                    val target = bodyJson.getString("target")
                    val answer = bodyJson.getString("answer")
                    roomCallback?.onSdpAnswer(target,answer)
                }else if(bodyJson.has("err")){
                    val err = bodyJson.getString("err")
                    roomCallback?.onError(ErrorCodeConst.ERROR_CODE_100,err)
                }
            }
        }else if(ssid == SocketConstant.Tms_ssid.tms_unpub
                || ssid == SocketConstant.Tms_ssid.tms_unsub
                || ssid == SocketConstant.Tms_ssid.tms_addCandy){

        }else if(ssid == SocketConstant.Tms_ssid.tms_onpub){
            // These reads are not checked with has(), so a body lacking token, video or audio
            // makes the org.json getters throw JSONException to the caller.
            val bodyJson = eventObj.getJSONObject("body")
            val token = bodyJson.getString("token")
            val video = bodyJson.getInt("video")
            val audio = bodyJson.getInt("audio")
            // Only the value 1 counts as enabled; 0 or any other number gives false.
            roomCallback?.onPub(token,video==1,audio==1)
        }else if(ssid == SocketConstant.Tms_ssid.tms_onunsub){

        }
    }
}
