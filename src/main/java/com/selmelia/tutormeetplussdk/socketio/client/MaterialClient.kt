package com.selmelia.tutormeetplussdk.socketio.client

import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.socketio.SocketConstant
import com.selmelia.tutormeetplussdk.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject

class MaterialClient(private var roomCallback: RoomCallback) {

    @Throws(JSONException::class)
    fun parseData(data: Any) {
        val eventObj = JSONObject(data.toString())
        val ssid = JsonUtils.getInt(eventObj, "ssid")
        // This is read before dispatch, so every event, including ones meant for JS, needs an
        // object body; otherwise JSONException is thrown and nothing is forwarded.
        val bodyJson = eventObj.getJSONObject("body")

        if (ssid == SocketConstant.Material_ssid.material_video_load) {
            // Video file is loaded
            val videoUrl = bodyJson.getString("url")
            roomCallback?.onVideoLoad(videoUrl)
        } else if (ssid == SocketConstant.Material_ssid.material_video_play) {
            // Video file is playing and current progress is included (Optional)
            var timestamp = -1
            // -1 marks that no progress was sent. Pause, stop and progress events require "ts" and
            // throw without it.
            if (bodyJson.has("ts")) {
                timestamp = bodyJson.getInt("ts")
            }
            roomCallback?.onVideoPlay(timestamp)
        } else if (ssid == SocketConstant.Material_ssid.material_video_pause) {
            // Video file is paused and current progress is included
            val timestamp = bodyJson.getInt("ts")
            roomCallback?.onVideoPause(timestamp)
        } else if (ssid == SocketConstant.Material_ssid.material_video_stop) {
            // Video file is ended, and current progress is included
            val timestamp = bodyJson.getInt("ts")
            roomCallback?.onVideoStop(timestamp)
        } else if (ssid == SocketConstant.Material_ssid.material_video_ts) {
            // Current progress of the video file
            val timestamp = bodyJson.getInt("ts")
            roomCallback?.onVideoCurrentTs(timestamp)
        } else {
            // Others should be sent to JS for further process
            roomCallback?.onSendToJS(data.toString())
        }
    }
}
