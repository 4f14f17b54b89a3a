/*
 * Forwards each whiteboard socket event, as its original text, to RoomCallback.onSendToJS.
 */
package com.selmelia.tutormeetplussdk.socketio.client

import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.socketio.SocketConstant
import com.selmelia.tutormeetplussdk.utils.JsonUtils
import org.json.JSONObject

class WhiteboardClient(roomCallback: RoomCallback) {

    private var roomCallback: RoomCallback? = roomCallback

    fun parseData(data: Any){
        val eventObj = JSONObject(data.toString()!!)
        // The text must parse as a JSON object first, or JSONException is thrown before anything
        // is forwarded; both branches below send the same string.
        val ssid = JsonUtils.getInt(eventObj,"ssid")
        if(ssid ==  SocketConstant.WB_ssid.wb_media){
            roomCallback?.onSendToJS(data.toString())
        }else{
            roomCallback?.onSendToJS(data.toString())
        }
    }
}
