/*
 * Declares the events of recorded playback: total duration, special positions, chat, position
 * updates, play end, errors, the whiteboard view, load progress and user changes.
 */
package com.selmelia.tutormeetplussdk.callback

import android.view.View
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.PlaybackSpecialPositionInfo
import com.selmelia.tutormeetplussdk.data.UserInfo

interface PlaybackCallback {
    /**
     * Times are Long here, unlike the Int timestamps of the live callbacks.
     */
    fun onDuration(duration: Long)
    fun onSpecialPosition(list: List<PlaybackSpecialPositionInfo>)
    fun onChatMessage(msgList: List<ChatMessage>)
    fun onPositionUpdate(timestamp: Long)
    fun onError(code: String, msg: String)
    fun onPlayEnd(timestamp: Long)
    fun onWhiteboardView(view: View)
    fun onLoadProgress(progress: Int)
    fun onUserEnter(userInfo: UserInfo, videoView: View)
    fun onUserLeave(userInfo: UserInfo)
    fun onUserStateChange(userInfo: UserInfo, state: UserInfo.UserInfoState)
}
