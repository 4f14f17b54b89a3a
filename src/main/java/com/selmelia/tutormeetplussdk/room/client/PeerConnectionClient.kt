/*
 * Wraps one WebRTC peer connection for a user token: it sets audio and codec preferences, builds
 * the connection with a local camera and microphone stream, runs the offer and answer exchange,
 * holds remote ICE candidates until descriptions are applied, and polls statistics on timers. Most
 * work is posted to one single-thread executor, and WebRTC observer callbacks hop back onto it, so
 * session fields are handled in posting order. initPeerConnectionParam must run before
 * createPeerConnection; signaling then goes through createOffer, setRemoteDescription and
 * addRemoteIceCandidate. Results and the first error go out through PeerConnectionEvents, and
 * close disposes the connection, capturer and sources.
 */
package com.selmelia.tutormeetplussdk.room.client

import android.content.Context
import android.util.Log
import com.selmelia.tutormeetplussdk.common.ErrorCodeConst
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import java.util.EnumSet
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpSender
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.StatsObserver
import org.webrtc.StatsReport
import org.webrtc.VideoCapturer
import org.webrtc.VideoRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.voiceengine.WebRtcAudioManager
import org.webrtc.voiceengine.WebRtcAudioRecord
import org.webrtc.voiceengine.WebRtcAudioTrack
import org.webrtc.voiceengine.WebRtcAudioUtils

/**
 * offerToPublishVideo and offerToPublishAudio only decide whether the local video and audio tracks
 * start enabled; when either is false the track is still created and capture still starts, as long
 * as a local renderer is given.
 */
class PeerConnectionClient(private val offerToPublishVideo: Boolean, private val offerToPublishAudio: Boolean) {
    private val pcObserver = PCObserver()
    private val sdpObserver = SDPObserver()
    /**
     * Single worker thread that runs every internal step in the order it was posted, so
     * initialization, connection creation, SDP handling and candidate queuing never overlap.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Read by Camera2Enumerator and its support check; it may be null, since
     * initPeerConnectionParam accepts a null context.
     */
    private var context: Context? = null

    /**
     * Peer connection events.
     */
    interface PeerConnectionEvents {
        /**
         * Callback fired once local SDP is created and set.
         */
        fun onLocalDescription(sdp: SessionDescription?)

        /**
         * Callback fired once local Ice candidate is generated.
         */
        fun onIceCandidate(candidate: IceCandidate)

        /**
         * Callback fired once connection is established (IceConnectionState is
         * CONNECTED).
         */
        fun onIceConnected()

        /**
         * Callback fired once connection is closed (IceConnectionState is
         * DISCONNECTED).
         */
        fun onIceDisconnected()

        /**
         * PeerConnection connection failed
         */
        fun onIceConnectFailed()

        /**
         * Callback fired once connection is closed.
         */
        fun onPeerConnectionClosed()

        /**
         * Callback fired once peer connection statistics is ready.
         */
        fun onPeerConnectionStatsReady(reports: Array<StatsReport>)

        /**
         * Callback fired once peer connection statistics is ready.
         */
        fun onPeerConnectionSpeakStatsReady(reports: Array<StatsReport>)

        /**
         * Callback fired once peer connection error happened.
         */
        fun onPeerConnectionError(errorCode :String, errorMessage: String)
    }

    private var events: PeerConnectionEvents? = null
    /**
     * Set by the first delivered error in reportError; while true it stops stats polling, offers,
     * candidate handling and SDP follow-up, and only initPeerConnectionParam clears it.
     */
    private var isError = false
    private var peerConnectionParameters: PeerConnectionParameters? = null
    private var isVideoCallEnabled: Boolean = false
    private var preferIsac = false
    private var preferredVideoCodec: String? = null
    /**
     * True while the camera capturer is stopped; it keeps stopVideoSource and startVideoSource
     * from stopping or starting twice, and closeInternal sets it as well.
     */
    private var videoSourceStopped = false
    private var peerConnection: PeerConnection? = null
    private var sdpMediaConstraints: MediaConstraints? = null
    private var localRender: VideoRenderer.Callbacks? = null
    private var remoteRender: VideoRenderer.Callbacks? = null
    /**
     * Only the first created SDP is kept; SDPObserver reports a second one as an error, and only
     * initPeerConnectionParam resets this field.
     */
    private var localSdp: SessionDescription? = null // either offer or answer SDP
    private var mediaStream: MediaStream? = null
    private var remoteMediaStream: MediaStream? = null
    private var videoCapturer: VideoCapturer? = null
    private var localVideoTrack: VideoTrack? = null
    private var remoteVideoTrack: VideoTrack? = null
    /**
     * Filled by findVideoSender with a sender whose track kind is video.
     */
    private var localVideoSender: RtpSender? = null
    private var localAudioTrack: AudioTrack? = null
    private var remoteAudioTrack: AudioTrack? = null
    /**
     * Prefixed to log lines so that output from several clients can be told apart.
     */
    private var userToken: String = ""

    /**
     * Resets per-session state on the caller thread and creates fresh stats timers, because a
     * cancelled Timer cannot be scheduled again; codec and audio setup then runs on the executor.
     * queuedRemoteCandidates is null here and stays null until createPeerConnectionInternal makes
     * the list.
     */
    fun initPeerConnectionParam(context: Context?, peerConnectionParameters: PeerConnectionParameters, events: PeerConnectionEvents, userToken: String) {
        this.context = context
        this.peerConnectionParameters = peerConnectionParameters
        this.events = events
        this.userToken = userToken
        isVideoCallEnabled = peerConnectionParameters.videoCallEnabled
        peerConnection = null
        preferIsac = false
        videoSourceStopped = false
        isError = false
        queuedRemoteCandidates = null
        localSdp = null // either offer or answer SDP
        mediaStream = null
        videoCapturer = null
        localVideoTrack = null
        remoteVideoTrack = null
        statsTimer = Timer()
        speakStatsTimer = Timer()

        executor.execute { initPeerConnectionParamInternal() }
    }

    fun createPeerConnection(
        renderEGLContext: EglBase.Context,
        localRender: VideoRenderer.Callbacks?,
        remoteRender: VideoRenderer.Callbacks?,
        offerToReceiveVideo: Boolean,
        offerToReceiveAudio: Boolean
    ) {

        // The check runs on the caller thread, so initPeerConnectionParam must be called first;
        // the steps posted below then run after initPeerConnectionParamInternal because the
        // executor has one thread.
        if (peerConnectionParameters == null) {
            Log.e(TMPlusConfig.TAG_LOG, "$userToken Creating peer connection without initializing factory.")
            return
        }

        this.localRender = localRender
        this.remoteRender = remoteRender
        executor.execute {
            // Constraints come first because createPeerConnectionInternal reads pcConstraints and
            // createAudioTrack reads audioConstraints.
            createMediaConstraintsInternal(offerToReceiveVideo, offerToReceiveAudio)
            createPeerConnectionInternal(renderEGLContext)
        }
    }

    /**
     * Queued behind any pending work, so a close posted after createPeerConnection tears down what
     * that call built.
     */
    fun close() {
        executor.execute { closeInternal() }
    }

    private var pcConstraints: MediaConstraints? = null
    /**
     * Non-null only between createPeerConnectionInternal and drainCandidates; while it exists,
     * incoming remote candidates are held here instead of being added.
     */
    private var queuedRemoteCandidates: LinkedList<IceCandidate>? = null
    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null
    private var statsTimer: Timer? = null
    private var speakStatsTimer: Timer? = null
    private var audioConstraints: MediaConstraints? = null
    /**
     * Set true by createOffer and false when the connection is created; SDPObserver.onSetSuccess
     * uses it to tell which description was just applied.
     */
    private var isInitiator: Boolean = false

    private fun initPeerConnectionParamInternal() {
        Log.i(TMPlusConfig.TAG_LOG, "$userToken initPeerConnectionParamInternal. Use video: " + peerConnectionParameters!!.videoCallEnabled)
        isError = false
        // Example: with video enabled, videoCodec "H264" gives H264 and "VP9" gives VP9; null, any
        // other string (the match is exact, so "h264" too) or a disabled video call leaves VP8.
        preferredVideoCodec = Companion.VIDEO_CODEC_VP8
        if (isVideoCallEnabled && null != peerConnectionParameters!!.videoCodec) {
            if (peerConnectionParameters!!.videoCodec == Companion.VIDEO_CODEC_VP9) {
                preferredVideoCodec = Companion.VIDEO_CODEC_VP9
            } else if (peerConnectionParameters!!.videoCodec == Companion.VIDEO_CODEC_H264) {
                preferredVideoCodec = Companion.VIDEO_CODEC_H264
            }
        }
        Log.i(TMPlusConfig.TAG_LOG, "$userToken Pereferred video codec: $preferredVideoCodec")
        // Check if ISAC is used by default.
        preferIsac = false
        // preferIsac becomes true only when audioCodec equals "ISAC" exactly; null or any other
        // value leaves it false.
        if (null != peerConnectionParameters!!.audioCodec) {
            if (peerConnectionParameters!!.audioCodec == Companion.AUDIO_CODEC_ISAC) {
                preferIsac = true
            }
        }

        // When useOpenSLES is false the device is blacklisted, so WebRTC does not use OpenSL ES
        // for audio; the setter is called on the class, so it applies process-wide.
        if (!peerConnectionParameters!!.useOpenSLES)
        {
            Log.i(TMPlusConfig.TAG_LOG, "$userToken Disable OpenSL ES audio even if device supports it")
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true)
        }
        else
        {
            Log.i(TMPlusConfig.TAG_LOG, "$userToken Allow OpenSL ES audio if device supports it")
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false)
        }

        if (peerConnectionParameters!!.noAudioProcessing)
        {
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true)
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true)
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true)
        }
        else
        {
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false)
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(false)
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false)
        }
        // Set audio record error callbacks.
        WebRtcAudioRecord.setErrorCallback(object : WebRtcAudioRecord.WebRtcAudioRecordErrorCallback {
            // Every recording failure, at init, at start or while running, maps to ERROR_CODE_056;
            // these callbacks arrive on audio threads and reportError moves delivery onto the
            // executor.
            override fun onWebRtcAudioRecordInitError(errorMessage: String) {
                Log.i(TMPlusConfig.TAG_LOG, "onWebRtcAudioRecordInitError: $errorMessage")
                reportError(ErrorCodeConst.ERROR_CODE_056, errorMessage)
            }

            override fun onWebRtcAudioRecordStartError(errorCode: WebRtcAudioRecord.AudioRecordStartErrorCode, errorMessage: String) {
                Log.i(TMPlusConfig.TAG_LOG, "onWebRtcAudioRecordStartError: $errorCode. $errorMessage")
                reportError(ErrorCodeConst.ERROR_CODE_056, errorMessage)
            }

            override fun onWebRtcAudioRecordError(errorMessage: String) {
                Log.i(TMPlusConfig.TAG_LOG, "onWebRtcAudioRecordError: $errorMessage")
                reportError(ErrorCodeConst.ERROR_CODE_056, errorMessage)
            }
        })

        // Playback failures all map to ERROR_CODE_057; like the record callback, this is
        // registered on the class rather than on this client, so a later registration replaces it.
        WebRtcAudioTrack.setErrorCallback(object : WebRtcAudioTrack.ErrorCallback{
            override fun onWebRtcAudioTrackInitError(errorMessage: String) {
                Log.i(TMPlusConfig.TAG_LOG, "onWebRtcAudioTrackInitError: $errorMessage")
                reportError(ErrorCodeConst.ERROR_CODE_057, errorMessage)
            }

            override fun onWebRtcAudioTrackStartError(errorCode: WebRtcAudioTrack.AudioTrackStartErrorCode,errorMessage: String) {
                Log.i(TMPlusConfig.TAG_LOG, "onWebRtcAudioTrackStartError: $errorCode. $errorMessage")
                reportError(ErrorCodeConst.ERROR_CODE_057, errorMessage)
            }

            override fun onWebRtcAudioTrackError(errorMessage: String) {
                Log.i(TMPlusConfig.TAG_LOG, "onWebRtcAudioTrackError: $errorMessage")
                reportError(ErrorCodeConst.ERROR_CODE_057, errorMessage)
            }
        })
    }

    /**
     * Builds the three constraint sets used later: pcConstraints for the connection,
     * audioConstraints for the microphone source, and sdpMediaConstraints for createOffer.
     */
    private fun createMediaConstraintsInternal(offerToReceiveVideo: Boolean, offerToReceiveAudio: Boolean) {
        // Create peer connection constraints.
        pcConstraints = MediaConstraints()
        // Enable DTLS for normal calls and disable for loopback calls.
        if (peerConnectionParameters!!.loopback) {
            // Loopback turns DTLS-SRTP key agreement off; every other call sets it to "true".
            pcConstraints!!.optional.add(
                MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "false")
            )
        } else {
            pcConstraints!!.optional.add(
                MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true")
            )
        }

        // Create audio constraints.
        audioConstraints = MediaConstraints()
        // noAudioProcessing makes all four processing keys mandatory "false"; otherwise all four
        // are mandatory "true".
        if (peerConnectionParameters!!.noAudioProcessing) {
            Log.i(TMPlusConfig.TAG_LOG, "$userToken Disabling audio processing")
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false")
            )
        }
        else {
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "true")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "true")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "true")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true")
            )
        }
        // Create SDP constraints.
        sdpMediaConstraints = MediaConstraints()
        // The booleans become "true" or "false"; for example offerToReceiveAudio true and
        // offerToReceiveVideo false ask for an offer that receives audio but no video.
        sdpMediaConstraints!!.mandatory.add(
            MediaConstraints.KeyValuePair("OfferToReceiveAudio", offerToReceiveAudio.toString())
        )
        sdpMediaConstraints!!.mandatory.add(
            MediaConstraints.KeyValuePair("OfferToReceiveVideo", offerToReceiveVideo.toString())
        )
    }

    /**
     * Needs createMediaConstraintsInternal to have run, since pcConstraints is dereferenced with
     * !! below. If the shared factory or the created connection is null, the method ends without
     * any event and peerConnection stays null, so later posted tasks return early.
     */
    private fun createPeerConnectionInternal(renderEGLContext: EglBase.Context) {
        Log.i(TMPlusConfig.TAG_LOG, "$userToken Create peer connection.")
        Log.i(TMPlusConfig.TAG_LOG, "$userToken PCConstraints: " + pcConstraints!!.toString())
        // Remote candidates are queued from this point until drainCandidates runs after the
        // descriptions are in place.
        queuedRemoteCandidates = LinkedList<IceCandidate>()
        // ICE servers come from TMPlusConfig; TCP candidates are allowed, RTCP multiplexing is
        // required, certificates use ECDSA keys, and all candidate types are gathered.
        var rtcConfig: PeerConnection.RTCConfiguration = PeerConnection.RTCConfiguration(TMPlusConfig.ICE_SERVERS)
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.BALANCED
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL

        peerConnection =
            SharedPeerConnectFactory2.getInstance()?.createPeerConnection(
                rtcConfig,
                pcConstraints,
                pcObserver
            )

        if (peerConnection != null) {
            Logging.enableTracing(
                "logcat:",
                EnumSet.of(Logging.TraceLevel.TRACE_CRITICAL)
            )

            Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR)
            // A new connection starts as the answering side until createOffer sets this to true.
            isInitiator = false

            mediaStream =
                SharedPeerConnectFactory2.getInstance()?.createLocalMediaStream("ARDAMS")
            if (mediaStream != null) {
                // Without a local renderer no local tracks are added.
                if (localRender != null) {
                    if (isVideoCallEnabled) {
                        // Camera2 is used when the device supports it; otherwise Camera1, where
                        // captureToTexture chooses texture output.
                        val enumerator = if (useCamera2()) {
                            Log.i(TMPlusConfig.TAG_LOG, "$userToken Creating capturer using camera2 API.")
                            Camera2Enumerator(context)
                        } else {
                            Log.i(TMPlusConfig.TAG_LOG, "$userToken Creating capturer using camera1 API.")
                            Camera1Enumerator(peerConnectionParameters!!.captureToTexture)
                        }
                        videoCapturer = createCameraCapturer(enumerator)
                        // A missing camera reports ERROR_CODE_055 and returns before the audio
                        // track is made and before addStream, so no local stream is added.
                        if (videoCapturer == null) {
                            reportError(ErrorCodeConst.ERROR_CODE_055, "Failed to create capture")
                            return
                        }

                        mediaStream?.addTrack(createVideoTrack(videoCapturer!!))
                        // Capture starts even when offerToPublishVideo is false; the track is only
                        // disabled, so setVideoEnabled and the start/stop source calls can still
                        // act on it.
                        videoCapturer?.startCapture(peerConnectionParameters!!.videoWidth, peerConnectionParameters!!.videoHeight, peerConnectionParameters!!.videoFps)

                        localVideoTrack?.setEnabled(offerToPublishVideo)

                        findVideoSender()
                    }

                    // The audio track is added whenever a local renderer exists, including
                    // audio-only calls where the video branch is skipped.
                    mediaStream?.addTrack(createAudioTrack())
                    if (offerToPublishAudio) {
                        localAudioTrack?.setEnabled(true)
                    }else{
                        localAudioTrack?.setEnabled(false)
                    }
                    // Adds the whole local stream at once; with no local renderer this is never
                    // reached and the connection only receives.
                    peerConnection?.addStream(mediaStream)
                }
                Log.i(TMPlusConfig.TAG_LOG, "$userToken Peer connection created.")
            }
        }
    }

    /**
     * Cancels both timers, then disposes the connection, audio source, capturer and video source
     * in that order, nulling each so tasks still queued see null and return early.
     */
    private fun closeInternal() {
        if(statsTimer != null)
            statsTimer!!.cancel()

        if(speakStatsTimer != null)
            speakStatsTimer!!.cancel()

        Log.i(TMPlusConfig.TAG_LOG, "$userToken Closing peer connection.")
        if (peerConnection != null) {
            peerConnection!!.dispose()
        }

        peerConnection = null
        if (audioSource != null) {
            audioSource!!.dispose()
        }

        audioSource = null
        // An InterruptedException from stopCapture is rethrown as a RuntimeException, which ends
        // this task before the remaining disposal and the closed event.
        try {
            if (videoCapturer != null) videoCapturer!!.stopCapture()
        } catch (e: InterruptedException) {
            throw RuntimeException(e)
        }

        // Marked stopped, and with the capturer nulled below, startVideoSource does nothing after
        // close.
        videoSourceStopped = true
        if (videoCapturer != null) {
            videoCapturer!!.dispose()
        }

        videoCapturer = null

        if (videoSource != null) {
            videoSource!!.dispose()
        }

        videoSource = null
        // onPeerConnectionClosed fires even when no connection was ever created.
        if (events != null) {
            events!!.onPeerConnectionClosed()
        }
    }

    // Requests statistics for the local and remote tracks.
    private fun getStats() {
        // One request per existing track, each with its own observer, so a tick with local video
        // and audio plus remote video and audio yields four onPeerConnectionStatsReady calls, in
        // whatever order WebRTC completes them.
        try{
            // Skipped after an error or after close, when peerConnection is null.
            if (peerConnection == null || isError) {
                return
            }

            if (null != localVideoTrack) {
                peerConnection?.getStats(object : StatsObserver {
                    override fun onComplete(reports: Array<StatsReport>?) {
                        if (events != null) {
                            events!!.onPeerConnectionStatsReady(reports!!)
                        }
                    }
                }, localVideoTrack)
            }

            if (null != localAudioTrack) {
                peerConnection?.getStats(object : StatsObserver {
                    override fun onComplete(reports: Array<StatsReport>?) {
                        if (events != null) {
                            events!!.onPeerConnectionStatsReady(reports!!)
                        }
                    }
                }, localAudioTrack)
            }

            if (null != remoteVideoTrack) {
                peerConnection?.getStats(object : StatsObserver {
                    override fun onComplete(reports: Array<StatsReport>?) {
                        if (events != null) {
                            events!!.onPeerConnectionStatsReady(reports!!)
                        }
                    }
                }, remoteVideoTrack)
            }

            if (null != remoteAudioTrack) {
                peerConnection?.getStats(object : StatsObserver {
                    override fun onComplete(reports: Array<StatsReport>?) {
                        if (events != null) {
                            events!!.onPeerConnectionStatsReady(reports!!)
                        }
                    }
                }, remoteAudioTrack)
            }
        } catch (e :Exception) {
            Log.e(TMPlusConfig.TAG_LOG, "$userToken getStats", e)
        }
    }

    // Enable statistics callback.
    fun enableStatsEvents(enable: Boolean, periodMs: Int) {
        // The TimerTask runs on the Timer's own thread and only posts getStats to the executor;
        // delay 0 sends the first request at once, then one every periodMs.
        if (enable) {
            // Timer.schedule throws IllegalArgumentException for a periodMs of zero or less and
            // IllegalStateException once the timer is cancelled; both are only logged, so polling
            // can resume only after initPeerConnectionParam creates a new Timer.
            try {
                statsTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        executor.execute { getStats() }
                    }
                }, 0, periodMs.toLong())
            } catch (e: Exception) {
                Log.e(TMPlusConfig.TAG_LOG, "$userToken Can not schedule statistics timer", e)
            }
        } else {
            // Cancelling ends the whole Timer, not just this task.
            statsTimer?.cancel()
        }
    }

    /**
     * Like getStats but limited to the audio tracks, giving at most two
     * onPeerConnectionSpeakStatsReady calls per tick.
     */
    private fun getSpeakStats() {
        try{
            if (peerConnection == null || isError) {
                return
            }
            if (null != localAudioTrack) {
                peerConnection?.getStats(object : StatsObserver {
                    override fun onComplete(reports: Array<StatsReport>?) {
                        if (events != null) {
                            events!!.onPeerConnectionSpeakStatsReady(reports!!)
                        }
                    }
                }, localAudioTrack)
            }

            if (null != remoteAudioTrack) {
                peerConnection?.getStats(object : StatsObserver {
                    override fun onComplete(reports: Array<StatsReport>?) {
                        if (events != null) {
                            events!!.onPeerConnectionSpeakStatsReady(reports!!)
                        }
                    }
                }, remoteAudioTrack)
            }
        } catch (e :Exception) {
            Log.e(TMPlusConfig.TAG_LOG, "$userToken getSpeakStats", e)
        }
    }

    /**
     * Same scheduling and cancel rules as enableStatsEvents, but on the separate speakStatsTimer,
     * so both polls can run at different periods.
     */
    fun enableSpeakStatsEvents(enable: Boolean, periodMs: Int) {
        if (enable) {
            try {
                speakStatsTimer?.schedule(object : TimerTask(){
                    override fun run() {
                        executor.execute{ getSpeakStats() }
                    }
                }, 0, periodMs.toLong())
            } catch (e: Exception) {
                Log.e(TMPlusConfig.TAG_LOG, "$userToken Can not schedule statistics timer", e)
            }
        } else {
            speakStatsTimer?.cancel()
        }
    }

    /**
     * Toggles the local track, which governs what is sent, and the remote track, which governs
     * what is rendered, together; a null track is skipped.
     */
    fun setVideoEnabled(enable: Boolean) {
        executor.execute {
            if (localVideoTrack != null) {
                localVideoTrack?.setEnabled(enable)
            }
            if (remoteVideoTrack != null) {
                remoteVideoTrack?.setEnabled(enable)
            }
        }
    }

    /**
     * Same for audio: the local microphone track and the remote playback track change together.
     */
    fun setAudioEnabled(enable: Boolean) {
        executor.execute {
            if (localAudioTrack != null) {
                localAudioTrack?.setEnabled(enable)
            }
            if (remoteAudioTrack != null) {
                remoteAudioTrack?.setEnabled(enable)
            }
        }
    }

    /**
     * isInitiator is set before the offer is requested so the later onSetSuccess calls take the
     * offering branch; without a connection the safe call does nothing.
     */
    fun createOffer() {
        executor.execute {
            if (!isError) {
                Log.i(TMPlusConfig.TAG_LOG, "$userToken PC Create OFFER")
                isInitiator = true
                peerConnection?.createOffer(sdpObserver, sdpMediaConstraints)
            }
        }
    }

    /**
     * Runs on the executor, so it sees queuedRemoteCandidates as earlier tasks left it: while the
     * list exists the candidate is held in arrival order, and after drainCandidates it goes
     * straight to the connection.
     */
    fun addRemoteIceCandidate(candidate: IceCandidate) {
        executor.execute {
            if (!isError) {
                if (queuedRemoteCandidates != null) {
                    queuedRemoteCandidates?.add(candidate)
                } else {
                    peerConnection?.addIceCandidate(candidate)
                }
            }
        }
    }

    fun setRemoteDescription(sdp: SessionDescription) {
        executor.execute {
            if (peerConnection == null || isError && peerConnectionParameters == null) {
                return@execute
            }

            // The result arrives in SDPObserver.onSetSuccess or onSetFailure.
            peerConnection?.setRemoteDescription(sdpObserver, sdp)
        }
    }

    /**
     * Stops only once; an InterruptedException is printed and the source is still marked stopped.
     */
    fun stopVideoSource() {
        executor.execute {
            if (!videoSourceStopped) {
                Log.i(TMPlusConfig.TAG_LOG, "$userToken Stop video source.")
                try {
                    videoCapturer?.stopCapture()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                videoSourceStopped = true
            }
        }
    }

    /**
     * Restarts with the same width, height and fps as the first capture, and only when a capturer
     * exists and was stopped.
     */
    fun startVideoSource() {
        executor.execute {
            if (videoCapturer != null && videoSourceStopped) {
                Log.d(TMPlusConfig.TAG_LOG, "$userToken Restart video source.")
                videoCapturer?.startCapture(
                    peerConnectionParameters!!.videoWidth,
                    peerConnectionParameters!!.videoHeight,
                    peerConnectionParameters!!.videoFps
                )
                videoSourceStopped = false
            }
        }
    }

    /**
     * Keeps the last sender whose track kind is "video"; senders with no track are skipped, and
     * localVideoSender keeps its value when none match.
     */
    private fun findVideoSender() {
        for (sender :RtpSender in peerConnection!!.senders) {
            if (sender.track() != null) {
                val trackType = sender.track().kind()
                if (trackType == VIDEO_TRACK_TYPE) {
                    Log.i(TMPlusConfig.TAG_LOG, "$userToken Found video sender.")
                    localVideoSender = sender
                }
            }
        }
    }

    /**
     * Logs at once on the calling thread, which may be an audio or WebRTC thread, then posts
     * delivery to the executor; only the first error reaches onPeerConnectionError, later ones are
     * only logged until initPeerConnectionParam resets isError.
     */
    private fun reportError(code :String, errorMessage: String) {
        Log.i(TMPlusConfig.TAG_LOG, "$userToken Peerconnection error: $errorMessage")
        executor.execute {
            if (!isError) {
                if (events != null) {
                    events!!.onPeerConnectionError(code, errorMessage)
                }
                isError = true
            }
        }
    }

    /**
     * Creates the source from the capturer and a track with VIDEO_TRACK_ID, keeps both in fields
     * for close and stats, and attaches the local renderer; a null factory makes the !! throw.
     */
    private fun createVideoTrack(capturer: VideoCapturer) : VideoTrack {
        videoSource = SharedPeerConnectFactory2.getInstance()?.createVideoSource(capturer)
        localVideoTrack = SharedPeerConnectFactory2.getInstance()?.createVideoTrack(VIDEO_TRACK_ID, videoSource)
        localVideoTrack!!.addRenderer(VideoRenderer(localRender))
        return localVideoTrack!!
    }

    /**
     * Builds the microphone source from audioConstraints, which must already exist, and keeps
     * source and track for close, stats and muting.
     */
    private fun createAudioTrack() : AudioTrack {
        audioSource = SharedPeerConnectFactory2.getInstance()?.createAudioSource(audioConstraints)
        localAudioTrack = SharedPeerConnectFactory2.getInstance()?.createAudioTrack(AUDIO_TRACK_ID, audioSource)
        return localAudioTrack!!
    }

    /**
     * Settings read at init, while building constraints and when capture starts; videoCodec and
     * audioCodec may be null, which leaves VP8 and no ISAC preference.
     */
    class PeerConnectionParameters(
        // Video call enabled flag.
        val videoCallEnabled :Boolean,
        // Use loopback mode or not.
        val loopback :Boolean,
        // Use tracing or not.
        val tracing :Boolean,
        // Video resolution parameters.
        val videoWidth :Int,
        val videoHeight :Int,
        val videoFps :Int,
        // Video encoding parameters
        val videoStartBitrate :Int,
        val videoCodec :String?,
        val videoCodecHwAcceleration :Boolean,

        // Use capture to texture or not
        val captureToTexture :Boolean,

        // Audio encoding parameters
        val audioStartBitrate :Int,
        val audioCodec :String?,
        // Audio processing
        val noAudioProcessing :Boolean,
        // Run echo canceller dump
        val aecDump :Boolean,
        // Use OpenSL ES or not.
        val useOpenSLES :Boolean
    )

    // PCObserver PeerConnections Observers
    private inner class PCObserver : PeerConnection.Observer {
        override fun onSignalingChange(newState: PeerConnection.SignalingState) {
            Log.i(TMPlusConfig.TAG_LOG, "$userToken SignalingState: $newState")
        }

        /**
         * WebRTC calls this on its own thread; the work hops onto the executor so events keep
         * order with other tasks. Only CONNECTED, DISCONNECTED and FAILED raise events; other
         * states are only logged.
         */
        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
            executor.execute {
                Log.i(TMPlusConfig.TAG_LOG, "$userToken IceConnectionState: " + newState.toString())
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    if (events != null) {
                        events!!.onIceConnected()
                    }
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    if (events != null) {
                        events!!.onIceDisconnected()
                    }
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    if (events != null) {
                        events!!.onIceConnectFailed()
                    }
                }
            }
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {
            Log.i(TMPlusConfig.TAG_LOG, "$userToken IceConnectionReceiving changed to $receiving")
        }

        override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {
            Log.i(TMPlusConfig.TAG_LOG, "$userToken IceGatheringState: $newState")
        }

        /**
         * Local candidates are forwarded through the executor without filtering, keeping them in
         * order with other events.
         */
        override fun onIceCandidate(candidate: IceCandidate) {
            executor.execute {
                if (events != null) {
                    events!!.onIceCandidate(candidate)
                }
            }
        }

        override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        }

        /**
         * remoteMediaStream is stored before the checks, so it is kept even when the stream is
         * rejected. More than one audio or video track reports ERROR_CODE_051; a stream with one
         * video and one audio track sets both remote tracks, while an audio-only stream leaves
         * remoteVideoTrack unchanged.
         */
        override fun onAddStream(stream: MediaStream) {
            executor.execute{
                remoteMediaStream = stream
                if (peerConnection == null || isError) return@execute

                if (stream.audioTracks.size > 1 || stream.videoTracks.size > 1) {
                    reportError(ErrorCodeConst.ERROR_CODE_051, "Weird-looking stream: $stream")
                    return@execute
                }
                if (stream.videoTracks.size == 1) {
                    Log.i(TMPlusConfig.TAG_LOG, "$userToken onAddStream")
                    remoteVideoTrack = stream.videoTracks.get(0)
                    remoteVideoTrack?.setEnabled(true)
                    // The remote renderer given to createPeerConnection draws this track.
                    remoteVideoTrack?.addRenderer(VideoRenderer(remoteRender))
                }

                if (stream.audioTracks.size == 1) {
                    remoteAudioTrack = stream.audioTracks.get(0)
                    remoteAudioTrack?.setEnabled(true)
                }
            }
        }

        /**
         * Only remoteVideoTrack is cleared; the remote audio track and stored stream keep their
         * values.
         */
        override fun onRemoveStream(stream: MediaStream) {
            executor.execute {
                remoteVideoTrack = null
            }
        }

        override fun onDataChannel(dc: DataChannel) {}

        override fun onRenegotiationNeeded() {}

        override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {}
    }

    // Sets the created local SDP and reports it once applied.
    private inner class SDPObserver : SdpObserver {
        /**
         * Called on a WebRTC thread; localSdp is checked and set here before the hop to the
         * executor. Since only initPeerConnectionParam clears it, each initialized session applies
         * one created description and a second one becomes ERROR_CODE_052.
         */
        override fun onCreateSuccess(origSdp: SessionDescription) {
            if (localSdp != null) {
                reportError(ErrorCodeConst.ERROR_CODE_052, "Multiple SDP create.")
                return
            }

            localSdp = origSdp

            executor.execute{
                if (peerConnection == null || isError)
                    return@execute

                Log.i(TMPlusConfig.TAG_LOG, "$userToken Set local SDP from " + origSdp.type)
                peerConnection?.setLocalDescription(sdpObserver, origSdp)
            }
        }

        /**
         * Called after each successful setLocalDescription or setRemoteDescription; which one
         * finished is inferred from isInitiator and whether the other description is already
         * present.
         */
        override fun onSetSuccess() {
            executor.execute{
                if (peerConnection == null || isError) return@execute

                if (isInitiator) {
                    // For the offering peer connection the local offer is set first,
                    // then the remote answer.
                    if (peerConnection?.remoteDescription == null) {
                        // Example for the offerer: after the offer is set, remoteDescription is
                        // still null, so the offer is handed out; once the answer is set,
                        // remoteDescription exists and the queued candidates are flushed.
                        Log.i(TMPlusConfig.TAG_LOG, "$userToken Local SDP set succesfully")
                        if (events != null) {
                            events!!.onLocalDescription(localSdp)
                        }

                        } else {
                            // Remote answer is set, so the queued candidates can be added.
                        Log.i(TMPlusConfig.TAG_LOG, "$userToken Remote SDP set succesfully")
                        drainCandidates()
                    }
                } else {
                    // For the answering peer connection the remote offer is set first,
                    // then the local answer; once the answer is set it is reported and
                    // the queued candidates are added.
                    if (peerConnection?.localDescription != null) {
                        Log.i(TMPlusConfig.TAG_LOG, "$userToken Local SDP set succesfully")
                        if (events != null) {
                            events!!.onLocalDescription(localSdp)
                        }
                        drainCandidates()
                    } else {
                        Log.i(TMPlusConfig.TAG_LOG, "$userToken Remote SDP set succesfully")
                    }
                }
            }
        }

        /**
         * Failures to create or apply SDP become ERROR_CODE_053 and ERROR_CODE_054 and set
         * isError, which blocks every later SDP step.
         */
        override fun onCreateFailure(error: String) {
            reportError(ErrorCodeConst.ERROR_CODE_053, "createSDP error: $error")
        }

        override fun onSetFailure(error: String) {
            reportError(ErrorCodeConst.ERROR_CODE_054, "setSDP error: $error")
        }
    }

    // Adds the queued remote ICE candidates to the peer connection and stops queueing.
    private fun drainCandidates() {
        // Called only from onSetSuccess after a peerConnection null check on the executor;
        // candidates are added in FIFO order, then the list is nulled so addRemoteIceCandidate
        // adds new ones directly.
        if (queuedRemoteCandidates != null) {
            Log.i(TMPlusConfig.TAG_LOG, "$userToken Add ${queuedRemoteCandidates!!.size} remote candidates")

            for(c in queuedRemoteCandidates!!) {
                peerConnection!!.addIceCandidate(c)
            }

            queuedRemoteCandidates = null
        }
    }

    private fun useCamera2() :Boolean {
        return Camera2Enumerator.isSupported(context)
    }

    /**
     * Tries each front-facing camera in device order, then each other camera, returning the first
     * capturer created; null means there was no device or every creation returned null. No camera
     * event handler is passed.
     */
    private fun createCameraCapturer(enumerator: CameraEnumerator): VideoCapturer? {
        val deviceNames = enumerator.deviceNames

        // First, try to find front facing camera
        Log.i(TMPlusConfig.TAG_LOG, "$userToken Looking for front facing cameras.")
        for (deviceName in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Log.i(TMPlusConfig.TAG_LOG, "$userToken Creating front facing camera capturer.")
                val videoCapturer = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }

        // Front facing camera not found, try something else
        Log.i(TMPlusConfig.TAG_LOG, "$userToken Looking for other cameras.")
        for (deviceName in deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Log.i(TMPlusConfig.TAG_LOG, "$userToken Creating other camera capturer.")
                val videoCapturer = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }

        return null
    }

    companion object {
        /**
         * The track ids name the local tracks built in createVideoTrack and createAudioTrack, and
         * VIDEO_TRACK_TYPE is compared with a sender track's kind in findVideoSender.
         */
        val VIDEO_TRACK_ID = "ARDAMSv0"
        val AUDIO_TRACK_ID = "ARDAMSa0"
        val VIDEO_TRACK_TYPE = "video"

        private val VIDEO_CODEC_VP8 = "VP8"
        private val VIDEO_CODEC_VP9 = "VP9"
        private val VIDEO_CODEC_H264 = "H264"
        private const val AUDIO_CODEC_OPUS = "opus"
        private val AUDIO_CODEC_ISAC = "ISAC"
        private const val VIDEO_CODEC_PARAM_START_BITRATE = "x-google-start-bitrate"
        private const val AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate"
        /**
         * These keys form the mandatory audio constraints built in createMediaConstraintsInternal.
         */
        private val AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation"
        private val AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl"
        private val AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter"
        private val AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression"

        private const val MAX_VIDEO_WIDTH_CONSTRAINT = "maxWidth"
        private const val MIN_VIDEO_WIDTH_CONSTRAINT = "minWidth"
        private const val MAX_VIDEO_HEIGHT_CONSTRAINT = "maxHeight"
        private const val MIN_VIDEO_HEIGHT_CONSTRAINT = "minHeight"
        private const val MAX_VIDEO_FPS_CONSTRAINT = "maxFrameRate"
        private const val MIN_VIDEO_FPS_CONSTRAINT = "minFrameRate"
        /**
         * Key for the DTLS-SRTP optional constraint, "false" only for loopback.
         */
        private val DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement"

        private const val HD_VIDEO_WIDTH = 1280
        private const val HD_VIDEO_HEIGHT = 720
        private const val MAX_VIDEO_WIDTH = 1280
        private const val MAX_VIDEO_HEIGHT = 1280
        private const val MAX_VIDEO_FPS = 30
        private const val BPS_IN_KBPS = 1000
    }
}
