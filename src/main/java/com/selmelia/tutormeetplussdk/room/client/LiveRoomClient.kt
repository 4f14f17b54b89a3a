/*
 * Receives WebRTC peer-connection events for one user in a live room, logs them, and passes them
 * on to a RoomCallback. Locally created SDP and ICE candidates are forwarded with the user's info.
 * ICE disconnect, ICE failure and peer errors each call onReIn with the user's token, while
 * connect and close are only logged. Two stats handlers turn raw StatsReport name/value pairs into
 * two kinds of output: a capped speaking volume and network delay written to the user's
 * mediaStats, and per-interval byte, packet and loss figures sent as monitor JSON. The interval
 * figures are measured against running totals kept in members between stats calls, so each call is
 * compared with the one before it.
 */
package com.selmelia.tutormeetplussdk.room.client

import android.content.Context
import android.util.Log
import com.selmelia.tutormeetplussdk.apmlog.ApmLogDo
import com.selmelia.tutormeetplussdk.apmlog.ApmLogType
import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.UserInfo
import org.json.JSONObject
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import org.webrtc.StatsReport
import org.webrtc.SurfaceViewRenderer

/**
 * All arguments except the callback go straight to RoomClientBase. A null callback leaves every
 * event logged but not forwarded, because each forwarding step checks roomCallback first.
 */
class LiveRoomClient(
    callback: RoomCallback?,
    context: Context?,
    rootEglBase: EglBase?,
    localRender: SurfaceViewRenderer?,
    remoteRender: SurfaceViewRenderer?,
    userInfo: UserInfo,
    OfferToReceiveVideo: Boolean, OfferToReceiveAudio: Boolean,
    offerToPublishVideo: Boolean, offerToPublishAudio: Boolean,
    localVideoWidth: Int, localVideoHeight: Int, localVideoFrameRate: Int
) : RoomClientBase(
    context, userInfo, rootEglBase, localRender, remoteRender,
    OfferToReceiveVideo, OfferToReceiveAudio,
    offerToPublishVideo, offerToPublishAudio,
    localVideoWidth, localVideoHeight, localVideoFrameRate
) {
    private var roomCallback: RoomCallback? = null
    private var offerToPublishVideo = false
    private var OfferToReceiveVideo = false

    /**
     * Copies constructor arguments into this class's properties. The two renderers are assigned
     * again here after the base constructor has already received them.
     */
    init {
        this.roomCallback = callback
        this.remoteRender = remoteRender
        this.localRender = localRender
        this.offerToPublishVideo = offerToPublishVideo
        this.OfferToReceiveVideo = OfferToReceiveVideo
    }

    /**
     * Forwards the SDP text through onSdpOffer. Both sdp and userInfo are non-null-asserted, so if
     * either is null while a callback is set, a NullPointerException is thrown.
     */
    override fun onLocalDescription(sdp: SessionDescription?) {
        Log.i(TMPlusConfig.TAG_LOG, "LiveRoomClient_onLocalDescription:" + sdp?.description)
        if (roomCallback !== null) {
            roomCallback!!.onSdpOffer(userInfo!!, sdp!!.description)
        }
    }

    /**
     * Passes each locally gathered candidate on unchanged, tagged with this client's userInfo.
     */
    override fun onIceCandidate(candidate: IceCandidate) {
        Log.i(TMPlusConfig.TAG_LOG, "LiveRoomClient_onIceCandidate:" + candidate.sdp)
        if (roomCallback !== null) {
            roomCallback!!.onIceCandidate(userInfo!!, candidate)
        }
    }

    override fun onIceConnected() {
        Log.i(TMPlusConfig.TAG_LOG, userInfo?.token + " onIceConnected")

        // userInfo?.token + "" turns a null userInfo or token into the text "null", so a missing
        // user does not stop this log call.
        ApmLogDo.getInstance().sendLog(3, ApmLogType.PEERCONNECTION_STATUS, "onIceConnected", userInfo?.token+"", "")

    }

    override fun onIceDisconnected() {
        Log.i(TMPlusConfig.TAG_LOG, userInfo?.token + " onIceDisconnected")

        ApmLogDo.getInstance().sendLog(3, ApmLogType.PEERCONNECTION_STATUS, "onIceDisconnected", userInfo?.token+"", "")

        // Hands the token to onReIn. Unlike the logging above, userInfo is asserted non-null here
        // and throws if it is missing.
        if (roomCallback !== null) {
            roomCallback!!.onReIn(userInfo!!.token)
        }
    }

    /**
     * Handled the same way as a disconnect: log, report to APM, then onReIn with the token.
     */
    override fun onIceConnectFailed() {
        Log.i(TMPlusConfig.TAG_LOG, userInfo?.token + " onIceConnectFailed")

        ApmLogDo.getInstance().sendLog(3, ApmLogType.PEERCONNECTION_STATUS, "onIceConnectFailed", userInfo?.token+"", "")
        if (roomCallback !== null) {
            roomCallback!!.onReIn(userInfo!!.token)
        }
    }

    override fun onPeerConnectionClosed() {
        Log.i(TMPlusConfig.TAG_LOG, userInfo?.token + " onPeerConnectionClosed")

        // A closed connection is only logged and reported; no callback is made.
        ApmLogDo.getInstance().sendLog(3, ApmLogType.PEERCONNECTION_STATUS, "onPeerConnectionClosed", userInfo?.token+"", "")

    }

    override fun onPeerConnectionSpeakStatsReady(reports: Array<StatsReport>) {
        // Both values persist across reports, so a report without these keys keeps the numbers set
        // by an earlier report.
        var audioLevel = 0
        var netDelay = 0
        for (report in reports) {
            for (i in report.values.indices) {
                if (report.values[i].name != null) {
                    when (report.values[i].name) {
                        "audioInputLevel" -> {//发送语音
                            // Integer division scales the raw level, e.g. 7500 gives 15. parseInt
                            // throws NumberFormatException on a value that is not an integer.
                            audioLevel = Integer.parseInt(report.values[i].value) / 500
                        }
                        "googRtt" -> {
                            netDelay = Integer.parseInt(report.values[i].value)
                        }
                        "audioOutputLevel" -> {
                            // Input and output levels share audioLevel, so whichever appears later
                            // in the values wins.
                            audioLevel = Integer.parseInt(report.values[i].value) / 500
                        }
                    }
                }
            }
            // Caps the scaled level at 20, e.g. a raw 32767 gives 65 and becomes 20.
            if (audioLevel > 20) {
                audioLevel = 20
            }
            // mediaStats is rewritten for every report, so after the loop it holds the values from
            // the last report.
            if (userInfo?.mediaStats != null){
                userInfo?.mediaStats!!.speakVolume = audioLevel
            }

            if (userInfo?.mediaStats != null) {
                userInfo?.mediaStats!!.NetDelay = netDelay
            }

        }
        // Only one onMediaStates call is made per batch, after every report has been applied.
        if (userInfo !== null) {
            if (roomCallback !== null) {
                roomCallback!!.onMediaStates(userInfo!!)
            }
        }

    }

    override fun onPeerConnectionStatsReady(reports: Array<StatsReport>) {
        // These locals span the whole batch. Only the byte and packet counts are reset after use,
        // so rtt, delay, codec, frame rate, levels and packetsLost carry over from any earlier
        // report that set them.
        var mediaType = ""
        var sentBytes = 0L
        var receivedBytes = 0L
        var packetsSend = 0
        var packetsReceived = 0
        var packetsLost = 0
        var googRtt = 0
        var audioInputLevel = 0
        var audioOutputLevel = 0
        var currentDelayMs = 0
        var codecName = ""
        var frameRate = 0

        for (report in reports) {
            // mediaType is cleared for each report. If the report names no type, it is restored
            // from the previous report at the end of the iteration, so a typeless report inherits
            // the last known type.
            val prevMediaType = mediaType
            mediaType = ""
            for (i in report.values.indices) {
                if (report.values[i].name != null) {
                    when (report.values[i].name) {
                        "mediaType" -> {
                            if (report.values[i].value == "video") {//视频
                                mediaType = TMPlusConfig.MEDIA_TYPE_VIDEO
                            } else if (report.values[i].value == "audio") {//音频
                                mediaType = TMPlusConfig.MEDIA_TYPE_AUDIO
                            }
                        }
                        "ssrc" -> {
                        }
                        "bytesSent" -> {//发送量
                            sentBytes = java.lang.Long.parseLong(report.values[i].value)
                        }
                        "bytesReceived" -> {//接收量
                            receivedBytes = java.lang.Long.parseLong(report.values[i].value)
                        }
                        "packetsReceived" -> {//接收总量
                            packetsReceived = Integer.parseInt(report.values[i].value)
                        }
                        "packetsSent" -> {//发送总量
                            packetsSend = Integer.parseInt(report.values[i].value)
                        }
                        "packetsLost" -> {//丢失量
                            packetsLost = Integer.parseInt(report.values[i].value)
                        }
                        "googRtt" -> {
                            googRtt = Integer.parseInt(report.values[i].value)
                        }
                        "audioInputLevel" -> {//发送语音
                            audioInputLevel = Integer.parseInt(report.values[i].value)
                        }
                        "audioOutputLevel" -> {
                            audioOutputLevel = Integer.parseInt(report.values[i].value)
                        }
                        "googJitterBufferMs" -> {
                        }
                        "googCurrentDelayMs" -> {
                            currentDelayMs = Integer.parseInt(report.values[i].value)
                        }
                        "googFrameRateSent" -> {//帧率
                            frameRate = Integer.parseInt(report.values[i].value)
                        }
                        "googCodecName" -> {
                            codecName = report.values[i].value
                        }
                    }
                }
            }

            // Cumulative counters are turned into deltas against the previous totals
            if (receivedBytes != 0L){
                if (mediaType == TMPlusConfig.MEDIA_TYPE_VIDEO) {
                    // Example: the stored total was 10000 and the report says 15000, so this
                    // interval's value is 5000 and the new total becomes 15000.
                    videoReceivedBytes = receivedBytes - videoTotalReceivedBytes
                    videoTotalReceivedBytes = receivedBytes
                }else if (mediaType == TMPlusConfig.MEDIA_TYPE_AUDIO){
                    audioReceivedBytes = receivedBytes - audioTotalReceivedBytes
                    audioTotalReceivedBytes = receivedBytes
                }
                // Zeroing stops a later report from applying this value again. A report of 0 bytes
                // is skipped entirely and leaves the stored delta unchanged.
                receivedBytes = 0L
            }

            if (sentBytes != 0L) {
                if (mediaType == TMPlusConfig.MEDIA_TYPE_VIDEO) {
                    videoSendBytes = sentBytes - videoTotalSendBytes
                    videoTotalSendBytes = sentBytes
                }else if (mediaType == TMPlusConfig.MEDIA_TYPE_AUDIO){
                    audioSendBytes = sentBytes - audioTotalSendBytes
                    audioTotalSendBytes = sentBytes
                }
                sentBytes = 0L
            }

            if (packetsSend != 0){
                if (mediaType == TMPlusConfig.MEDIA_TYPE_VIDEO) {
                    // Skipped when the sent count has not moved. This avoids dividing by zero and
                    // keeps the previous rate, totals and loss baseline.
                    if (packetsSend - videoTotalPacketsSend != 0) {
                        // Loss rate for the interval is new losses over new packets. Example: lost
                        // 12 against 10 before, and sent 1100 against 1000 before, gives 2/100 =
                        // 0.02. The result is then clamped to the range 0 to 1.
                        videoLostRate = (packetsLost - videoSendLost).toDouble()/(packetsSend - videoTotalPacketsSend).toDouble()
                        if (videoLostRate > 1){
                            videoLostRate = 1.0
                        }
                        if (videoLostRate < 0){
                            videoLostRate = 0.0
                        }
                        videoPacketsSend = packetsSend - videoTotalPacketsSend
                        videoTotalPacketsSend = packetsSend
                        // Keeps the cumulative lost count as the baseline for the next interval.
                        videoSendLost = packetsLost
                    }
                }else if (mediaType == TMPlusConfig.MEDIA_TYPE_AUDIO){
                    // Same interval calculation for audio, using audio's own totals and loss
                    // baseline.
                    if (packetsSend - audioTotalPacketsSend != 0) {
                        audioLostRate = (packetsLost - audioSendLost).toDouble()/(packetsSend - audioTotalPacketsSend).toDouble()
                        if (audioLostRate > 1){
                            audioLostRate = 1.0
                        }
                        if (audioLostRate < 0){
                            audioLostRate = 0.0
                        }
                        audioPacketsSend = packetsSend - audioTotalPacketsSend
                        audioTotalPacketsSend = packetsSend
                        audioSendLost = packetsLost
                    }
                }
                packetsSend = 0
            }

            if (packetsReceived != 0){
                if (mediaType == TMPlusConfig.MEDIA_TYPE_VIDEO) {
                    if (packetsReceived - videoTotalPacketsReceived != 0) {
                        // This shares videoLostRate with the send branch. Because it runs after
                        // that branch, a report carrying both sent and received packets ends with
                        // the receive-side rate.
                        videoLostRate = (packetsLost - videoRecvLost).toDouble()/(packetsReceived - videoTotalPacketsReceived).toDouble()
                        if (videoLostRate > 1){
                            videoLostRate = 1.0
                        }
                        if (videoLostRate < 0){
                            videoLostRate = 0.0
                        }
                        videoPacketsReceived = packetsReceived - videoTotalPacketsReceived
                        videoTotalPacketsReceived = packetsReceived
                        videoRecvLost = packetsLost
                    }
                }else if (mediaType == TMPlusConfig.MEDIA_TYPE_AUDIO){
                    if (packetsReceived - audioTotalPacketsReceived != 0) {
                        // Receive-side audio loss, which likewise overwrites a send-side
                        // audioLostRate computed from the same report.
                        audioLostRate = (packetsLost - audioRecvLost).toDouble()/(packetsReceived - audioTotalPacketsReceived).toDouble()
                        if (audioLostRate > 1){
                            audioLostRate = 1.0
                        }
                        if (audioLostRate < 0){
                            audioLostRate = 0.0
                        }
                        audioPacketsReceived = packetsReceived - audioTotalPacketsReceived
                        audioTotalPacketsReceived = packetsReceived
                        audioRecvLost = packetsLost
                    }
                }
                packetsReceived = 0
            }
            if (mediaType == "") {
                mediaType = prevMediaType
            }
        }

        // Uses the type of the last report, or of the last report that named a type. Delay, codec,
        // frame rate and rtt are therefore stored for only one type per call.
        if (mediaType == TMPlusConfig.MEDIA_TYPE_VIDEO) {
            videoCurrentDelayMs = currentDelayMs
            videoCodecName = codecName
            videoFrameRate = frameRate
            videoGoogleRtt = googRtt
        }else if (mediaType == TMPlusConfig.MEDIA_TYPE_AUDIO){
            audioCurrentDelayMs = currentDelayMs
            audioCodecName = codecName
            audioGoogleRtt = googRtt
        }

        // Builds a monitor message for that one type only. The other media object is left empty,
        // bitRate is always 0, audio frameRate is 0, and iceState is fixed to "completed".
        if (mediaType == TMPlusConfig.MEDIA_TYPE_AUDIO) {
            var audioInfo = JSONObject()
            audioInfo.put("bitRate", 0)
            audioInfo.put("frameRate", 0)
            audioInfo.put("bytesSent", audioSendBytes)
            audioInfo.put("bytesReceived", audioReceivedBytes)
            audioInfo.put("packetsSent", audioPacketsSend)
            audioInfo.put("packetsReceived", audioPacketsReceived)
            audioInfo.put("packetsLostRate", audioLostRate)
            audioInfo.put("codec", audioCodecName)
            audioInfo.put("roundTripTime", audioGoogleRtt)
            audioInfo.put("currentDelayMs", audioCurrentDelayMs)
            audioInfo.put("audioInputLevel", audioInputLevel)
            audioInfo.put("audioOutputLevel", audioOutputLevel)

            var videoInfo = JSONObject()

            var infoMessage = JSONObject()
            infoMessage.put("iceState", "completed")
            infoMessage.put("audio", audioInfo)
            infoMessage.put("video", videoInfo)

            if (roomCallback != null) {
                // userInfo is asserted non-null here, so a null user with a callback set throws.
                roomCallback!!.onTMonitorLog(userInfo!!.token, infoMessage)
            }
        }else if (mediaType == TMPlusConfig.MEDIA_TYPE_VIDEO){
            // Mirror of the audio case: the audio object stays empty, and the video object carries
            // the stored frame rate and interval figures.
            var audioInfo = JSONObject()

            var videoInfo = JSONObject()
            videoInfo.put("bitRate", 0)
            videoInfo.put("frameRate", videoFrameRate)
            videoInfo.put("bytesSent", videoSendBytes)
            videoInfo.put("bytesReceived", videoReceivedBytes)
            videoInfo.put("packetsSent", videoPacketsSend)
            videoInfo.put("packetsReceived", videoPacketsReceived)
            videoInfo.put("packetsLostRate", videoLostRate)
            videoInfo.put("codec", videoCodecName)
            videoInfo.put("roundTripTime", videoGoogleRtt)
            videoInfo.put("currentDelayMs", videoCurrentDelayMs)
            var infoMessage = JSONObject()
            infoMessage.put("iceState", "completed")
            infoMessage.put("audio", audioInfo)
            infoMessage.put("video", videoInfo)

            if (roomCallback != null) {
                roomCallback!!.onTMonitorLog(userInfo!!.token, infoMessage)
            }
        }
    }

    override fun onPeerConnectionError(code: String, description: String) {
        Log.i(TMPlusConfig.TAG_LOG, "LiveRoomClient_onPeerConnectionError:" + description)

        // The code and description go into the APM log's last argument. The error is then handled
        // like an ICE failure, through onReIn.
        ApmLogDo.getInstance().sendLog(3, ApmLogType.PEERCONNECTION_STATUS, "onPeerConnectionError", userInfo?.token+"", "code:"+code+"  description:"+description)
        if (roomCallback !== null) {
            roomCallback!!.onReIn(userInfo!!.token)
        }
    }

}
