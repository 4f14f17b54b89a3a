// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc;

import java.util.Collections;
import java.util.List;

public class PeerConnection {
    public enum IceConnectionState {
        CONNECTED, DISCONNECTED, FAILED
    }

    public enum IceGatheringState {
    }

    public enum SignalingState {
    }

    public enum TcpCandidatePolicy {
        ENABLED
    }

    public enum BundlePolicy {
        BALANCED
    }

    public enum RtcpMuxPolicy {
        REQUIRE
    }

    public enum KeyType {
        ECDSA
    }

    public enum IceTransportsType {
        ALL
    }

    public static class IceServer {
        public IceServer(String uri, String username, String password) {
        }
    }

    public static class RTCConfiguration {
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public KeyType keyType;
        public IceTransportsType iceTransportsType;

        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] streams);
    }

    private final Observer observer;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Only stores the description; the observer is never told of success or failure, and WebRTC
     * reports both.
     */
    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        localDescription = sdp;
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        remoteDescription = sdp;
    }

    /**
     * Never calls the observer, so no offer is made; WebRTC answers with onCreateSuccess or
     * onCreateFailure.
     */
    public void createOffer(SdpObserver observer, MediaConstraints constraints) {
    }

    public void addIceCandidate(IceCandidate candidate) {
    }

    public void addStream(MediaStream stream) {
    }

    public List<RtpSender> getSenders() {
        return Collections.emptyList();
    }

    /**
     * The observer never gets reports here, unlike WebRTC.
     */
    public void getStats(StatsObserver observer, MediaStreamTrack track) {
    }

    public void dispose() {
    }
}
