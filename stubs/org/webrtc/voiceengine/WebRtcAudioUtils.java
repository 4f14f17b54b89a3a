// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    /**
     * The body is empty, so the flag is dropped, unlike WebRTC, which stores it.
     */
    public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
    }

    public static void setWebRtcBasedAutomaticGainControl(boolean enable) {
    }

    public static void setWebRtcBasedNoiseSuppressor(boolean enable) {
    }
}
