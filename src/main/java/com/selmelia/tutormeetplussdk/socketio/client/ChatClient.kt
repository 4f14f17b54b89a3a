/*
 * Decodes chat socket events into lists of ChatMessage objects and hands them to the room
 * callback, choosing the route from the event's ssid. Regular and peer-to-peer messages both reach
 * the chat-message handler, IT messages reach the IT handler, and teacher messages or unmatched
 * ssids produce no callback. Every message is stamped with the envelope's ts value.
 */
package com.selmelia.tutormeetplussdk.socketio.client

import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.socketio.SocketConstant
import com.selmelia.tutormeetplussdk.utils.JsonHelper
import com.selmelia.tutormeetplussdk.utils.JsonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ChatClient(private var roomCallback: RoomCallback) {

    @Throws(JSONException::class)
    fun parseData(data: Any) {
        val eventObj = JSONObject(data.toString())
        val ssid = JsonUtils.getInt(eventObj, "ssid")
        val timestamp = JsonUtils.getLong(eventObj, "ts")

        if (ssid == SocketConstant.Chat_ssid.chat_msg) {
            val chatList: MutableList<ChatMessage> = ArrayList()

            // The body may be an array of several messages or a single object; an absent or
            // other-typed body still sends an empty list to the callback.
            if (eventObj.has("body") && eventObj.get("body") is JSONArray) {
                val jsonArray = eventObj.getJSONArray("body")
                val arraySize = jsonArray.length()

                for (i in 0 until arraySize) {
                    // Each element is turned back into a string so the JSON helper can map it onto
                    // ChatMessage.
                    val msgItem = JsonHelper.getInstance()
                        .fromJson(jsonArray[i].toString(), ChatMessage::class.java) as ChatMessage
                    msgItem.timestamp = timestamp
                    chatList.add(msgItem)
                }
            } else if (eventObj.has("body") && eventObj.get("body") is JSONObject) {
                val msgItem = JsonHelper.getInstance()
                    .fromJson(eventObj.getString("body"), ChatMessage::class.java) as ChatMessage
                msgItem.timestamp = timestamp
                chatList.add(msgItem)
            }
            roomCallback?.onChatMessage(chatList)
        } else if (ssid == SocketConstant.Chat_ssid.chat_teacher) {
            // Teacher chat messages are ignored
        } else if (ssid == SocketConstant.Chat_ssid.chat_it) {
            val chatList: MutableList<ChatMessage> = ArrayList()
            // Unlike the regular path, getString throws JSONException here when body is absent.
            val msgItem = JsonHelper.getInstance()
                .fromJson(eventObj.getString("body"), ChatMessage::class.java) as ChatMessage
            msgItem.timestamp = timestamp
            chatList.add(msgItem)
            roomCallback?.onChatToIT(chatList)
        } else if (ssid == SocketConstant.Chat_ssid.chat_p2p) {
            val chatList: MutableList<ChatMessage> = ArrayList()
            val msgItem = JsonHelper.getInstance()
                .fromJson(eventObj.getString("body"), ChatMessage::class.java) as ChatMessage
            msgItem.timestamp = timestamp
            chatList.add(msgItem)
            roomCallback?.onChatMessage(chatList)
        }
    }
}
