// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc.voiceengine;

public class WebRtcAudioRecord {
    public enum AudioRecordStartErrorCode {
    }

    public interface WebRtcAudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    private static WebRtcAudioRecordErrorCallback errorCallback;

    /**
     * The callback is stored but never called, and muting is ignored, unlike WebRTC.
     */
    public static void setErrorCallback(WebRtcAudioRecordErrorCallback callback) {
        errorCallback = callback;
    }

    public static void setMicrophoneMute(boolean mute) {
    }
}
