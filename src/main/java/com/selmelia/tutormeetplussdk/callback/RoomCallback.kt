/*
 * Declares the full set of room events: readiness, WebRTC signalling, gateway connection, users
 * joining, leaving and changing media, video playback control, chat, help status, whiteboard and
 * material payloads, and room info or close. Many methods, such as onHelpStatus, onChatMessage and
 * onRoomInfo, have the same signatures as in LiveClassAppLayerCallback.
 */
package com.selmelia.tutormeetplussdk.callback

import android.view.View
import com.selmelia.tutormeetplussdk.common.Enums
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.HelpItemStatus
import com.selmelia.tutormeetplussdk.data.RoomInfo
import com.selmelia.tutormeetplussdk.data.UserInfo
import org.json.JSONObject
import org.webrtc.IceCandidate

interface RoomCallback {
    fun onReady()
    /**
     * Candidates arrive as org.webrtc IceCandidate objects, each tied to the remote user's
     * UserInfo.
     */
    fun onIceCandidate(userInfo: UserInfo, candidate: IceCandidate)
    fun onSdpOffer(userInfo: UserInfo, sdp: String)
    fun onError(code: String, msg: String)
    fun onKickOff(token: String)
    fun onForceRefresh()
    /**
     * onGift is overloaded: this form gives one token with a count, and the next gives a token
     * list with no count.
     */
    fun onGift(token: String, giftNum: Int)
    fun onGift(tokenList: List<String>)
    fun onGatewayConnectError()
    fun onGatewayConnected(gateWay: String)
    /**
     * This overload of onForceRefresh carries a gateway string, as onGatewayConnected does.
     */
    fun onForceRefresh(gateWay: String)
    fun onReIn(token: String)
    fun onVideoId(videoId: String)
    fun onVideoPlay(ts: Int)
    fun onVideoPause(ts: Int)
    fun onVideoStop(ts: Int)
    fun onVideoLoad(url: String)
    fun onVideoPlayView(view: View)
    fun onVideoPlayDuration(ts: Int)
    fun onVideoPlayPosition(ts: Int)
    fun onUserOut(token: String)
    fun onUserIn(userInfo: UserInfo)
    fun onUserEnter(userInfo: UserInfo, videoView: View)
    fun onUserLeave(userInfo: UserInfo)
    fun onUserMicChange(token: String, value: Int)
    fun onUserCameraChange(token: String, value: Int)
    fun onRoomControl(state: Enums.EnumRoomControl)
    fun onHelpStatus(info: HelpItemStatus)
    fun onScreenShare(screen: Int)
    fun onMaterialId(materialId: String)
    fun onSendToJS(info: String)
    fun onSetMaterialsToJS(info: String)
    fun onChatHistoryMessage(msgList: List<ChatMessage>)
    fun onChatMessage(msgList: List<ChatMessage>)
    fun onRoomChatSilent(silent: Boolean)
    fun onChatToIT(msgList: List<ChatMessage>)
    fun onRemoveStream(userInfo: UserInfo)
    fun onGif(imgUrl: String, mp3Url: String)
    fun onPub(token: String, video: Boolean, audio: Boolean)
    /**
     * Unlike onSdpOffer, the answer is keyed by a user id string rather than a UserInfo.
     */
    fun onSdpAnswer(userId: String, sdpAnswer: String)
    fun onMediaStates(userInfo: UserInfo)

    fun onVideoCurrentTs(ts: Int)
    fun onSpeakerVolume(token: String, volume: Int)
    /**
     * This is the only callback in these interfaces that takes a JSONObject.
     */
    fun onTMonitorLog(token: String, data: JSONObject)

    fun onRoomInfo(roomInfo: RoomInfo)
    fun onRoomClose()
    fun onSendWhiteboard(info: String)
    fun onChatSilence(silence: Boolean)
}
