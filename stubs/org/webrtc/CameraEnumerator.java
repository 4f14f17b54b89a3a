// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc;

public interface CameraEnumerator {
    /**
     * These defaults find no camera and make no capturer, unlike WebRTC's enumerators.
     */
    default String[] getDeviceNames() {
        return new String[0];
    }

    default boolean isFrontFacing(String deviceName) {
        return false;
    }

    default VideoCapturer createCapturer(String deviceName, Object eventsHandler) {
        return null;
    }
}
