/*
 * Base for the video decoders that StreamPlayer drives. Subclasses supply initial, decode,
 * getVideoFps, clearBuffer, pause and resume, while the final doDecode and doRelease wrap decode
 * and release. Both constructors call initial(), and attachVideoView records the target view and
 * its current size.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

import android.view.SurfaceView;

public abstract class VideoDecoder {
    public long timestamp = 0;
    protected SurfaceView videoView;
    /**
     * doRelease clears it before release() runs, so any subclass loop that tests it can stop.
     */
    protected boolean isPlaying = true;
    protected boolean isPause = false;
    protected int width;
    protected int height;
    protected SurfaceView videoView1, videoView2, videoView3;

    /**
     * initial() runs inside this constructor, before the subclass's own field initialisers and
     * constructor body, so it cannot rely on them.
     */
    public VideoDecoder(){
        initial();
    }

    /**
     * For decoders that draw into one of three views; they are set before initial() runs.
     */
    public VideoDecoder(SurfaceView videoView1, SurfaceView videoView2, SurfaceView videoView3) {
        this.videoView1 = videoView1;
        this.videoView2 = videoView2;
        this.videoView3 = videoView3;
        initial();
    }

    public final void doRelease() {
        isPlaying = false;
        this.release();
    }

    public final void doDecode(byte[] frame, int rtime, long timestamp) {
        decode(frame, rtime, timestamp);
    }

    protected abstract void initial();

    protected abstract void decode(byte[] frame, int rtime, long timestamp);

    protected abstract int getVideoFps();

    protected void release() {
        videoView = null;
    }

    /**
     * A null view is stored, but width and height then keep their previous values.
     */
    public void attachVideoView(SurfaceView videoView) {
        this.videoView = videoView;
        if (videoView != null) {
            this.width = videoView.getWidth();
            this.height = videoView.getHeight();
        }
    }

    public abstract void clearBuffer();

    public abstract void pause();

    public abstract void resume();
}
