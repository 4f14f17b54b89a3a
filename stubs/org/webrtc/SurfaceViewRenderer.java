// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    /**
     * Sets up no rendering here, unlike WebRTC, which creates its EGL renderer.
     */
    public void init(EglBase.Context sharedContext, Object rendererEvents) {
    }

    public void release() {
    }
}
