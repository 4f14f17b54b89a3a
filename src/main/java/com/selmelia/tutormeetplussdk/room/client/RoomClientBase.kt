/*
 * Wraps one PeerConnectionClient for a room participant. The constructor builds the connection
 * parameters from the publish flags and the local video size and frame rate, then initialises the
 * client with the user's token. It creates the peer connection against a single renderer and
 * switches on periodic stats and speaking-stats events. Signalling runs as createOffer and then
 * setRemoteDescription with the remote answer, while the mute setters, close and releaseRender act
 * on the live connection and views. The protected statistics fields are only initialised here, at
 * zero or an empty codec name; nothing in this class writes them.
 */
package com.selmelia.tutormeetplussdk.room.client

import android.content.Context
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.UserInfo
import org.webrtc.EglBase
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer

abstract class RoomClientBase(context: Context?, userInfo: UserInfo, rootEglBase: EglBase?,
                                       localRender: SurfaceViewRenderer?,
                                       remoteRender: SurfaceViewRenderer?,
                                       receiveVideo : Boolean,
                                       receiveAudio : Boolean,
                                       offerToPublishVideo : Boolean,
                                       offerToPublishAudio : Boolean,
                                       localVideoWidch : Int,
                                       localVideoHeight : Int,
                                       localVideoFrameRate : Int) : PeerConnectionClient.PeerConnectionEvents {
    /**
     * Nullable, though init always sets it from the non-null userInfo argument.
     */
    var userInfo: UserInfo? = null
    private var peerConnectionClient: PeerConnectionClient? = null
    protected var remoteRender: SurfaceViewRenderer? = null
    protected var localRender: SurfaceViewRenderer? = null

    protected var audioTotalReceivedBytes : Long = 0
    protected var videoTotalReceivedBytes : Long = 0
    protected var audioTotalSendBytes : Long = 0
    protected var videoTotalSendBytes : Long = 0

    protected var audioReceivedBytes : Long = 0
    protected var videoReceivedBytes : Long = 0
    protected var audioSendBytes : Long = 0
    protected var videoSendBytes : Long = 0

    protected var audioPacketsReceived : Int = 0
    protected var videoPacketsReceived : Int = 0
    protected var audioTotalPacketsReceived : Int = 0
    protected var videoTotalPacketsReceived : Int = 0

    protected var audioPacketsSend : Int = 0
    protected var videoPacketsSend : Int = 0
    protected var audioTotalPacketsSend : Int = 0
    protected var videoTotalPacketsSend : Int = 0

    protected var audioSendLost : Int = 0
    protected var videoSendLost : Int = 0
    protected var audioRecvLost : Int = 0
    protected var videoRecvLost : Int = 0

    protected var audioLostRate:Double = 0.0
    protected var videoLostRate:Double = 0.0

    protected var audioCurrentDelayMs : Int = 0
    protected var videoCurrentDelayMs : Int = 0

    protected var audioCodecName : String = ""
    protected var videoCodecName : String = ""

    protected var videoFrameRate : Int = 0
    protected var videoGoogleRtt : Int = 0
    protected var audioGoogleRtt : Int = 0

    init {
        this.userInfo = userInfo
        peerConnectionClient = PeerConnectionClient(offerToPublishVideo, offerToPublishAudio)
        // The video publish flag is reused from offerToPublishVideo and the capture size and rate
        // come from the constructor; the codec names are passed as the strings H264 and OPUS.
        var peerConnectionParameters = PeerConnectionClient.PeerConnectionParameters(offerToPublishVideo, false, false, localVideoWidch, localVideoHeight, localVideoFrameRate,0, "H264", true, false, 0, "OPUS", false, false, false)
        // Passing this registers the instance as the PeerConnectionEvents listener, so connection
        // callbacks arrive on the implementing class.
        peerConnectionClient?.initPeerConnectionParam(context, peerConnectionParameters, this, userInfo.token)

        // Exactly one renderer is handed over: a non-null localRender goes in the local slot with
        // no remote sink, otherwise remoteRender is used and must be non-null or the !! throws
        // NullPointerException; rootEglBase must be non-null in both branches.
        if (localRender != null) {
            peerConnectionClient?.createPeerConnection(rootEglBase!!.eglBaseContext, localRender, null, receiveVideo, receiveAudio)
        }
        else {
            peerConnectionClient?.createPeerConnection(rootEglBase!!.eglBaseContext, null, remoteRender!!, receiveVideo, receiveAudio)
        }

        // Stats and speaking-stats polling use the periods from TMPlusConfig and are enabled right
        // after the connection is created.
        peerConnectionClient?.enableStatsEvents(true, TMPlusConfig.GET_STATES_PERIOD)
        peerConnectionClient?.enableSpeakStatsEvents(true, TMPlusConfig.GET_SPEAKSTATES_PERIOD)
    }

    fun createOffer() {
       peerConnectionClient?.createOffer()
    }

    /**
     * The text is always wrapped as an ANSWER, so this is meant to follow createOffer on this
     * side.
     */
    fun setRemoteDescription(sdpAnswer: String) {
        val sdp = SessionDescription(SessionDescription.Type.ANSWER, sdpAnswer)
        peerConnectionClient?.setRemoteDescription(sdp)
    }

    /**
     * Mute flags are inverted because the client takes an enabled state, so setVideoMute(true)
     * calls setVideoEnabled(false).
     */
    fun setVideoMute(mute: Boolean) {
        peerConnectionClient?.setVideoEnabled(!mute)
    }

    fun setAudioMute(mute: Boolean) {
        peerConnectionClient?.setAudioEnabled(!mute)
    }

    fun close() {
        peerConnectionClient?.close()
    }

    /**
     * Clears the references after release so a second call does nothing; it does not close the
     * peer connection, which needs close separately.
     */
    fun releaseRender() {
        // 释放播放对象
        remoteRender?.release()
        remoteRender = null

        localRender?.release()
        localRender = null
    }
}
