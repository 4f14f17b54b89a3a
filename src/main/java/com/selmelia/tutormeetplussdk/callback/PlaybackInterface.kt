/*
 * Declares playback events much like PlaybackCallback but without the whiteboard view or load
 * progress. It adds two string payloads bound for JS and a whiteboard clear-all event.
 */
package com.selmelia.tutormeetplussdk.callback

import android.view.View
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.PlaybackSpecialPositionInfo
import com.selmelia.tutormeetplussdk.data.UserInfo

interface PlaybackInterface {
    fun onDuration(timeStamp: Long)
    fun onSpecialPosition(list: List<PlaybackSpecialPositionInfo>)
    fun onChatMessage(msgList: List<ChatMessage>)
    fun onPositionUpdate(timeStamp: Long)
    fun onError(code: String, msg: String)
    fun onPlayEnd(timeStamp: Long)
    fun onUserEnter(userInfo: UserInfo, videoView: View)
    fun onUserLeave(userInfo: UserInfo)
    fun onUserStateChange(userInfo: UserInfo, state: UserInfo.UserInfoState)
    /**
     * The payload is a raw String, and this interface fixes no format for it.
     */
    fun onSendToJS(info: String)
    fun onSetMaterialsToJS(info: String)
    fun onWBClearAll()
}
