/*
 * Declares every event a live class passes up to the app layer: whiteboard and video views to add
 * or remove, chat, help status, room state and control, user arrivals and departures, load
 * progress and errors. None of the methods has a default body, so an implementer must supply all
 * of them.
 */
package com.selmelia.tutormeetplussdk.callback

import android.view.View
import com.selmelia.tutormeetplussdk.common.Enums
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.HelpItemStatus
import com.selmelia.tutormeetplussdk.data.RoomInfo
import com.selmelia.tutormeetplussdk.data.UserInfo

interface LiveClassAppLayerCallback {
    fun onWhiteboardView(view: View)
    fun onHelpStatus(info: HelpItemStatus)
    fun onChatToIT(msgList: List<ChatMessage>)
    /**
     * Play timestamps are Int here, while the playback callbacks use Long for durations and
     * positions.
     */
    fun onVideoPlayDuration(ts: Int)
    fun onVideoPlayPosition(ts: Int)
    fun onRemoveWhiteboardView()
    fun onAddVideoPlayView(view: View)
    fun onRemoveVideoPlayView()
    fun onLoadProgress(progress: Int)
    /**
     * The code is a String, the same type as the values held in ErrorCodeConst.
     */
    fun onError(code: String, msg: String)
    fun onRoomChatSilent(silent: Boolean)
    fun onRefresh()
    fun onRoomClose()
    fun onUserStateChange(userInfo: UserInfo, state: UserInfo.UserInfoState)
    fun onScreenShare(screen: Int)
    fun onRoomControl(state: Enums.EnumRoomControl)
    fun onKickOff(token: String)
    fun onRoomInfo(roomInfo: RoomInfo)
    fun onChatMessage(msgList: List<ChatMessage>)
    fun onChatHistoryMessage(msgList: List<ChatMessage>)
    fun onGif(imgUrl: String, mp3Url: String)
    fun onUserEnter(userInfo: UserInfo, videoView: View)
    fun onUserLeave(userInfo: UserInfo)
}
