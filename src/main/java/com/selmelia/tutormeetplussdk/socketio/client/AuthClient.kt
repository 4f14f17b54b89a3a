/*
 * Turns a raw socket event into a screen-share notification: only events whose ssid equals the
 * remote-screen auth code are handled, and their body's integer screen value is passed to the room
 * callback.
 */
package com.selmelia.tutormeetplussdk.socketio.client

import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.socketio.SocketConstant
import com.selmelia.tutormeetplussdk.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject

class AuthClient(private var roomCallback: RoomCallback) {

    @Throws(JSONException::class)
    fun parseData(data: Any) {
        val eventObj = JSONObject(data.toString())
        val ssid = JsonUtils.getInt(eventObj, "ssid")

        if (ssid == SocketConstant.Auth_ssid.auth_remote_screen) {
            // A missing or non-object body drops the event without any callback.
            if (eventObj.has("body") && eventObj.get("body") is JSONObject) {
                val bodyJson = eventObj.getJSONObject("body")
                val screenType = bodyJson.getInt("screen")

                roomCallback?.onScreenShare(screenType)
            }
        }
    }
}
