// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator implements CameraEnumerator {
    public Camera2Enumerator(Context context) {
    }

    /**
     * Always false here; WebRTC checks the device's Camera2 support.
     */
    public static boolean isSupported(Context context) {
        return false;
    }
}
