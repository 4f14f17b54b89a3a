/*
 * Manages the peer connections of one live room on Android. Room events arrive through onUserIn,
 * onPub, onReIn, onUserOut, onScreenShare and onSdpAnswer. Known users are kept in userList, and
 * createClient decides from the local and remote roles what each connection publishes and
 * receives. createLiveRoomClient then builds the connection on the main thread and stores it in
 * clients. The local user's connection is created three seconds after their own onUserIn, a single
 * screen-share connection is kept apart from the per-user ones, and connections that are added or
 * removed are reported through the RoomCallback.
 */
package com.selmelia.tutormeetplussdk.room

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.content.PermissionChecker
import android.util.Log
import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.RoomInfo
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.room.client.LiveRoomClient
import com.selmelia.tutormeetplussdk.room.client.SharedPeerConnectFactory2
import org.json.JSONException
import org.webrtc.SurfaceViewRenderer
import org.webrtc.voiceengine.WebRtcAudioRecord

class LiveRoom(context: Context, userInfo: UserInfo, callback: RoomCallback, roomInfo: RoomInfo) {
    private var context: Context? = null
    private var myInfo: UserInfo? = null
    private var roomCallBack: RoomCallback? = null
    /**
     * One client per user token; an entry appears only once the creation posted by
     * createLiveRoomClient has run.
     */
    private var clients = mutableMapOf<String, LiveRoomClient>()
    /**
     * Every user announced by onUserIn, keyed by token, whether or not a client was made for them;
     * createClient does nothing for tokens missing here.
     */
    private var userList = mutableMapOf<String, UserInfo>()
    private var screenLiveRoom: LiveRoomClient? = null
    /**
     * Holds the token of the current screen share; onSdpAnswer and onUserOut compare against it to
     * reach screenLiveRoom.
     */
    private var screenUserInfo: UserInfo? = null

    /**
     * Local capture defaults; init replaces each only with a positive room value, so a room width
     * of 0 keeps 320.
     */
    private var localVideoWidth = 320
    private var localVideoHeight = 240
    private var localVideoFrameRate = 20

    // Creates the local client a few seconds after the local user has entered
    private val delayInRunnable = Runnable {
        // Asks for both video and audio; createClient still drops video without camera permission
        // and creates nothing for a parent.
        createClient(myInfo!!.token, true, true)
    }

    /**
     * Kept as a field so close can cancel a creation that is still waiting.
     */
    private val delayHandler = Handler(Looper.getMainLooper())

    init {
        this.context = context
        this.myInfo = userInfo
        this.roomCallBack = callback

        if (roomInfo.videoInfo.width > 0) this.localVideoWidth = roomInfo.videoInfo.width
        if (roomInfo.videoInfo.height > 0) this.localVideoHeight = roomInfo.videoInfo.height
        if (roomInfo.videoInfo.frameRate > 0) this.localVideoFrameRate = roomInfo.videoInfo.frameRate
    }

    /**
     * Applies only when a client exists and belongs to the local user or a coordinator; camera -1
     * mutes video and any other value unmutes it.
     */
    private fun setUserCameraMute(user: UserInfo) {
        val token = user.token
        val client = clients[token]
        val userInfo = client?.userInfo
        userInfo?.let {
            if (userInfo.isMe || userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                userInfo.camera = user.camera
                clients[token]?.setVideoMute(user.camera == -1)
            }
        }
    }

    private fun setUserMicMute(user: UserInfo) {
        val token = user.token
        // For the local user the capture itself is muted too, so this takes effect even before a
        // client exists.
        if (token == myInfo?.token) {
            val mute = (user.mic == -1)
            WebRtcAudioRecord.setMicrophoneMute(mute)
        }
        val client = clients[token]
        val userInfo = client?.userInfo
        userInfo?.mic = user.mic
        // Runs for a client of any role; with no client for the token both updates are skipped.
        clients[token]?.setAudioMute((user.mic == -1))
    }

    fun getUserState(token: String): UserInfo? {
        return userList[token]
    }

    /**
     * States other than mic and camera are ignored.
     */
    fun setUserState(userInfo: UserInfo, state: UserInfo.UserInfoState) {
        when (state) {
            UserInfo.UserInfoState.STATE_MIC -> {
                setUserMicMute(userInfo)
            }
            UserInfo.UserInfoState.STATE_CAMERA -> {
                setUserCameraMute(userInfo)
            }
            else -> {}
        }
    }

    /**
     * Rebuilds a known user's connection: onUserOut tears down the client and drops the entry,
     * onUserIn puts the same UserInfo back (for the local user this also schedules the delayed
     * creation again), and createClient reuses the stored video and audio flags. Unknown tokens
     * are ignored.
     */
    fun onReIn(token: String) {
        Log.i(TMPlusConfig.TAG_LOG, "liveRoom_onReIn:$token")
        userList[token]?.apply {
            onUserOut(token)
            onUserIn(this)
            createClient(this.token, this.video, this.audio)
        }
    }

    fun onUserIn(userInfo: UserInfo) {
        Log.i(TMPlusConfig.TAG_LOG, "liveRoom_onUserIn:${userInfo.token}")
        if (userInfo.token == myInfo?.token) {
            userInfo.isMe = true
            userList[userInfo.token] = userInfo
            val mute = (userInfo.mic == -1)
            WebRtcAudioRecord.setMicrophoneMute(mute)

            // Delay in milliseconds; onPub skips the local token, so apart from onReIn this post
            // is the only path to the local client.
            delayHandler.postDelayed(delayInRunnable, 3000)

        }else{
            userList[userInfo.token] = userInfo
        }
    }

    fun onUserOut(token: String) {
        Log.i(TMPlusConfig.TAG_LOG, "liveRoom_onUserOut:$token")
        // Leave and removal callbacks fire only if a client existed; a user without one is dropped
        // silently.
        if (clients[token] != null) {
            val userInfo = clients[token]?.userInfo
            roomCallBack?.onUserLeave(userInfo!!)
            roomCallBack?.onRemoveStream(userInfo!!)
            clients[token]?.close()
            clients[token]?.releaseRender()

            clients.remove(token)
        }
        if (userList[token] != null) userList.remove(token)

        // A leaving user's screen share is torn down as well.
        if (screenUserInfo?.token == token) {

            roomCallBack?.onUserLeave(screenUserInfo!!)
            roomCallBack?.onRemoveStream(screenUserInfo!!)


            screenLiveRoom?.close()
            screenLiveRoom?.releaseRender()
            screenLiveRoom = null
            screenUserInfo = null
        }
    }

    fun onPub(token: String, video: Boolean, audio: Boolean) {
        Log.i(TMPlusConfig.TAG_LOG, "liveRoom_onPub:$token")
        // The local token is skipped because its client comes from delayInRunnable.
        if (myInfo?.token != token) {
            createClient(token, video, audio)
        }
    }

    /**
     * createLiveRoomClient takes the publish flags first, then the receive flags. Example: a
     * parent viewing the student whose token equals childToken, with video=true and audio=false,
     * gets a client that receives video only; any other viewer of a student receives audio only.
     * Roles that match no branch create nothing.
     */
    private fun createClient(userToken: String, isPublishVideo: Boolean, isPublishAudio: Boolean) {
        if (userList[userToken] == null) {
            return
        }
        try {
            val userInfo = userList[userToken]
            // The flags are stored even when no client is built, so onReIn can reuse them.
            userInfo?.video = isPublishVideo
            userInfo?.audio = isPublishAudio
            // Only sees clients already stored; a creation that is still posted is caught by the
            // second check inside createLiveRoomClient.
            if (clients[userInfo!!.token] != null) {
                Log.i(TMPlusConfig.TAG_LOG, "liveRoom_onUserIn create already")
                return
            }

            if (userInfo.isMe) {
                // A parent never publishes; other roles publish audio as requested and publish
                // video only with camera permission.
                if (myInfo?.role != TMPlusConfig.ROLE_PARENT) {
                    val hasCamera = isHasCameraPermission();
                    val isPublish = if (hasCamera) isPublishVideo else false
                    createLiveRoomClient(userInfo, isPublish, isPublishAudio, false, false)
                }
            } else {
                when (userInfo.role) {
                    TMPlusConfig.ROLE_COORDINATOR -> {
                        createLiveRoomClient(
                                userInfo,
                                false,
                                false,
                                isPublishVideo,
                                isPublishAudio
                        )
                    }
                    TMPlusConfig.ROLE_STUDENT -> {
                        if (myInfo?.role == TMPlusConfig.ROLE_PARENT) {
                            if (userInfo.token == myInfo?.childToken) {
                                createLiveRoomClient(
                                    userInfo,
                                    false,
                                    false,
                                    isPublishVideo,
                                    isPublishAudio
                                )
                            }
                        } else {
                            createLiveRoomClient(userInfo, false, false, false, true)
                        }
                    }
                    TMPlusConfig.ROLE_SALE -> {
                        createLiveRoomClient(userInfo, false, false, false, true)
                    }
                    TMPlusConfig.ROLE_IT -> {
                        // no client is created for IT users
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Runs on the main thread, and screenUserInfo is replaced on every call before screen is
     * checked. A value of 1 starts a connection that only receives video, if none exists yet; -1
     * reports leave and removal and tears it down; any other value only replaces screenUserInfo.
     */
    fun onScreenShare(token: String, screen: Int) {
        Log.i(TMPlusConfig.TAG_LOG, "liveRoom_onScreenShare:$screen")
        Handler(Looper.getMainLooper()).post {
            screenUserInfo = UserInfo().apply {
                this.token = token
                role = TMPlusConfig.ROLE_SCREEN
            }
            if (screen == 1) {
                if (screenLiveRoom == null) {
                    val remoteRender = SurfaceViewRenderer(this.context)
                    remoteRender.setZOrderMediaOverlay(true)
                    remoteRender.init(SharedPeerConnectFactory2.eglBase?.eglBaseContext, null)
                    screenLiveRoom = LiveRoomClient(roomCallBack, this.context, SharedPeerConnectFactory2.eglBase, null, remoteRender, screenUserInfo!!, true, false, false, false, localVideoWidth, localVideoHeight, localVideoFrameRate)
                    screenLiveRoom?.createOffer()
                    roomCallBack?.onUserEnter(screenUserInfo!!, remoteRender)
                }
            } else if (screen == -1) {
                if (screenUserInfo != null) {
                    roomCallBack?.onUserLeave(screenUserInfo!!)
                    roomCallBack?.onRemoveStream(screenUserInfo!!)
                }
                screenLiveRoom?.close()
                screenLiveRoom?.releaseRender()
                screenLiveRoom = null
                screenUserInfo = null
            }
        }
    }

    /**
     * An answer for the screen-share token goes to screenLiveRoom, so a user client with the same
     * token does not receive it; answers for unknown tokens are dropped.
     */
    fun onSdpAnswer(token: String, sdpAnswer: String) {
        if (screenUserInfo?.token == token) {
            screenLiveRoom?.setRemoteDescription(sdpAnswer)
        } else {
            if (clients[token] != null) {
                clients[token]?.setRemoteDescription(sdpAnswer)
            }
        }
    }

    fun close() {
        // Cancels a pending local creation so it cannot run after teardown.
        delayHandler.removeCallbacks(delayInRunnable)
        for (client in clients.keys) {
            clients[client]?.close()
            clients[client]?.releaseRender()
            // Each client is reported through onRemoveStream only; onUserLeave is not called here.
            roomCallBack?.onRemoveStream(clients[client]?.userInfo!!)

        }
        clients.clear()
        screenLiveRoom?.close()
        screenLiveRoom?.releaseRender()
        screenLiveRoom = null
    }


    /**
     * The work is posted to the main looper, where the renderer view is created, so the duplicate
     * check is repeated there: two calls posted before either runs would otherwise both build a
     * client.
     */
    private fun createLiveRoomClient(
        userInfo: UserInfo,
        isPublishVideo: Boolean,
        isPublishAudio: Boolean,
        isReceiveVideo: Boolean,
        isReceiveAudio: Boolean
        ) {


            Handler(Looper.getMainLooper()).post {
                if (clients[userInfo.token] != null) {
                    Log.i(TMPlusConfig.TAG_LOG, "liveRoom_createLiveRoomClient create already")
                    return@post
                }

                val remoteRender = SurfaceViewRenderer(this.context)

                // For a parent viewer the coordinator's renderer is placed as a media overlay and
                // the others are not; for any other viewer it is the reverse.
                if (myInfo!!.role == TMPlusConfig.ROLE_PARENT) {
                    if (userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                        remoteRender.setZOrderMediaOverlay(true)
                    } else {
                        remoteRender.setZOrderMediaOverlay(false)
                    }
                } else {
                    if (userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                        remoteRender.setZOrderMediaOverlay(false)
                    } else {
                        remoteRender.setZOrderMediaOverlay(true)
                    }
                }
                remoteRender.init(SharedPeerConnectFactory2.eglBase?.eglBaseContext, null)
                // The renderer goes in the fourth argument for the local user and in the fifth for
                // everyone else.
                val client: LiveRoomClient = if (userInfo.isMe) {
                    LiveRoomClient(
                        roomCallBack,
                        this.context,
                        SharedPeerConnectFactory2.eglBase,
                        remoteRender,
                        null,
                        userInfo,
                        isReceiveVideo,
                        isReceiveAudio,
                        isPublishVideo,
                        isPublishAudio,
                        localVideoWidth,
                        localVideoHeight,
                        localVideoFrameRate
                    )
                } else {
                    LiveRoomClient(
                        roomCallBack,
                        this.context,
                        SharedPeerConnectFactory2.eglBase,
                        null,
                        remoteRender,
                        userInfo,
                        isReceiveVideo,
                        isReceiveAudio,
                        isPublishVideo,
                        isPublishAudio,
                        localVideoWidth,
                        localVideoHeight,
                        localVideoFrameRate
                    )
                }
                // The client is stored only after createOffer, and then onUserEnter hands the
                // renderer to the callback.
                client.createOffer()
                clients[userInfo.token] = client
                roomCallBack?.onUserEnter(userInfo, remoteRender)
            }


    }

    /**
     * Checks the runtime CAMERA permission through the support library's PermissionChecker.
     */
    private fun isHasCameraPermission(): Boolean {
        var permissionCheck = PermissionChecker.checkSelfPermission(
            this.context!!,
            Manifest.permission.CAMERA
        )
        return permissionCheck == PermissionChecker.PERMISSION_GRANTED
    }
}
