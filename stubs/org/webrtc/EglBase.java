// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();

    /**
     * No EGL context is made here; WebRTC creates a real one.
     */
    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
