/*
 * Turns queued compressed video frames into pictures drawn on videoView, paced against the audio
 * clock kept in StreamPlayer. decode() only adds frames to the videoFrames queue.
 * VideoPrintWorker, started in the constructor, takes them one by one and advances
 * streamPlayer.videoTimestamp. It drops frames that lag audio or cannot be shown, decodes the rest
 * through FFmpegNDK, waits while video runs ahead of audio, and draws the result. In AR mask mode
 * a second thread repeatedly redraws the consultant mask over the shared videoBitmap. The native
 * decode call uses videoNdkContext, which initial() creates from the subclass's codec id, so
 * initial() needs to run before frames are queued.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.FFmpegNDK;
import com.selmelia.sessionroommodule.Utilities.SizeRef;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class FFmpegVideoDecoder extends VideoDecoder{
    // frames displayed since the last fps update, and the resulting fps
    private int displayedAccuVideoFrameCount;
    /**
     * Frame count drawn during the last full second, as recomputed by the print worker.
     */
    private int videoFps;

    /**
     * Filled by decode() on the caller's thread and drained by the print worker, hence the
     * concurrent queue.
     */
    public ConcurrentLinkedQueue<VideoFrame> videoFrames = new ConcurrentLinkedQueue<>();
    /**
     * Last drawn frame; read by the mask thread as the image the mask is drawn against.
     */
    public Bitmap videoBitmap;

    private Thread printThread;
    private Thread maskThread;

    private StreamPlayer streamPlayer;
    private ByteBuffer videoNdkContext;

    /**
     * Frame currently handled by the print worker; only that thread writes it.
     */
    private VideoFrame videoFrame;

    /**
     * A frame whose timestamp lags audio by more than this is dropped without decoding.
     */
    private final int VIDEO_TOO_SLOW_THREDHOLD = 1500;    // 1500 ms
    /**
     * A decoded frame is held until audio is at least this far past its timestamp.
     */
    private final int VIDEO_TOO_FAST_THREDHOLD = 200; // millisecond
    private long latestVideoFpsUpdateTime = 0;

    abstract protected int getCodecId();

    public FFmpegVideoDecoder(StreamPlayer streamPlayer) {
        displayedAccuVideoFrameCount = 0;
        videoFps = 0;

        this.streamPlayer = streamPlayer;
        printThread = new Thread(new VideoPrintWorker(),"Video Print");
        printThread.start();

        if(Connection.ARMaskMode) {
            maskThread = new Thread(new MaskPrintWorker(), "Mask Print");
            maskThread.start();
        }
    }

    public void clearBuffer(){
        Log.d("sessionroommodule","FFmpegVideoDecoder clearBuffer");
        // Frames are discarded without decoding, but the video clock still advances over them;
        // e.g. three untimed frames with rTime 40 add 120.
        while(videoFrames.size()>0){
            VideoFrame videoFrame = videoFrames.poll();

            if (videoFrame.timestamp != -1) //use the frame timestamp if it is available
                streamPlayer.videoTimestamp = videoFrame.timestamp;
            else
                streamPlayer.videoTimestamp += videoFrame.rTime;    //otherwise increase the video timestamp
        }
    }

    @Override
    protected void initial() {
        // Codec ids 22 and 28 are logged by name and any other by number; the id is passed on
        // unchanged to the native context.
        int codecId = getCodecId();

        if (codecId == 22)
            Log.d("sessionroommodule", "video codec: FLV1");
        else if (codecId == 28)
            Log.d("sessionroommodule", "video codec: H264");
        else
            Log.d("sessionroommodule", "video codec: " + codecId);
        this.videoNdkContext = FFmpegNDK.NdkContextInit(codecId);
    }

    @Override
    protected void decode(byte[] buf, int rTime, long timestamp) {
        VideoFrame videoFrame = new VideoFrame(buf, rTime,timestamp);
        videoFrames.add(videoFrame);
    }

    @Override
    protected void release(){
        super.release();

        // Each thread gets up to 2 seconds to leave its loop before the bitmap and native context
        // they use are freed.
        if(printThread!=null){
            try {
                printThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if(maskThread!=null){
            try {
                maskThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(videoBitmap != null){
            videoBitmap.recycle();
            videoBitmap = null;
        }
        if(videoFrames!=null)
            videoFrames.clear();
        if(videoNdkContext != null) {
            FFmpegNDK.NdkContextRelease(videoNdkContext);
            videoNdkContext = null;
        }
        // Workers test streamPlayer for null because it is cleared here while they may still be
        // running.
        streamPlayer = null;
    }

    public void pause(){
        isPause=true;
    }
    public void resume(){
        isPause=false;
    }
    @Override
    public int getVideoFps(){
        return videoFps;
    }

    private class VideoPrintWorker implements Runnable{
        public void run() {
            while (isPlaying) {
                // calculate video FPS
                long currentSystemTime = System.currentTimeMillis();
                // Every second or more, the count of drawn frames becomes the fps; e.g. 25 frames
                // drawn since the last update gives 25. With the start time at 0 the first pass
                // sets fps to 0.
                if(currentSystemTime - latestVideoFpsUpdateTime >= 1000){
                    latestVideoFpsUpdateTime = currentSystemTime;
                    videoFps = displayedAccuVideoFrameCount;
                    displayedAccuVideoFrameCount = 0;
                }

                // While paused, decode() keeps queueing frames; they are handled once the pause
                // ends.
                while(isPause && isPlaying){
                    try {
                        Thread.sleep(10); //suspend 10ms if video is hidden
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (videoFrames.size() > 0) {
                    videoFrame = videoFrames.poll();

                    // poll() can still return null if clearBuffer() empties the queue after the
                    // size check.
                    if(videoFrame==null)
                        continue;

                    if (streamPlayer!=null) {
                        if (videoFrame.timestamp != -1) //use the frame timestamp if it is available
                            streamPlayer.videoTimestamp = videoFrame.timestamp;
                        else
                            streamPlayer.videoTimestamp += videoFrame.rTime;    //otherwise increase the video timestamp
                    }

                    // E.g. video 1000 and audio 3000: 1000 plus 1500 is below 3000, so the frame
                    // is dropped; its time was already added, so later frames catch up.
                    if(streamPlayer!=null && streamPlayer.videoTimestamp + VIDEO_TOO_SLOW_THREDHOLD < streamPlayer.audioTimestamp && isPlaying) {
                        if (Connection.DEBUG_STREAMING)
                            Log.d("sessionroommodule", "[display][" + streamPlayer.publishName + "] video too slow (" +
                                    VIDEO_TOO_SLOW_THREDHOLD + ") => drop it, videoTimestamp " + streamPlayer.videoTimestamp);
                        continue;
                    }
                    else if(streamPlayer!=null && streamPlayer.videoTimestamp == 0) {
                        if (Connection.DEBUG_STREAMING) Log.d("sessionroommodule", "[display] video timestamp is 0 => drop it");
                        continue;
                    }
                    else if (width == 0 || height == 0) {
                        if (Connection.DEBUG_STREAMING)
                            Log.d("sessionroommodule", String.format("[display] width = %d, height = %d => drop it", width, height));
                        continue;
                    }

                    // Room for 4 bytes per pixel at the current view size; the native call writes
                    // decoded pixels here.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
                    // The first byte of each frame is skipped; only the rest is passed to the
                    // native decoder.
                    byte[] temp = Arrays.copyOfRange(videoFrame.buffer, 1, videoFrame.buffer.length);

                    // Carries the view size in and returns the decoded picture size, which can
                    // differ from the view size.
                    SizeRef size = new SizeRef(width, height);
                    int buf_size = FFmpegNDK.videodecode2(videoNdkContext, temp, byteBuffer, size);

                    int decodedVideoWidth = size.getWidth();
                    int decodedVideoHeight = size.getHeight();

                    // Only buf_size bytes are valid; they are read as one native-order int per
                    // pixel.
                    byte[] output = Arrays.copyOfRange(byteBuffer.array(), 0, buf_size);
                    IntBuffer intBuf =
                            ByteBuffer.wrap(output)
                                    .order(ByteOrder.nativeOrder())
                                    .asIntBuffer();
                    int[] array = new int[intBuf.remaining()];
                    intBuf.get(array);


                    if (array.length > 0) {
                        // wait for audio if video is too fast
                        try {
                            // E.g. video 5000 and audio 4900: 5200 exceeds 4900, so it sleeps in
                            // 10 ms steps until audio reaches 5200 or playback stops.
                            while (streamPlayer != null &&
                                    streamPlayer.videoTimestamp + VIDEO_TOO_FAST_THREDHOLD > streamPlayer.audioTimestamp && isPlaying) {
                                if (Connection.DEBUG_STREAMING)
                                    Log.d("sessionroommodule", "[display][" + streamPlayer.publishName + "] video too fast (" + VIDEO_TOO_FAST_THREDHOLD +
                                            ") => wait for audio, videoTimestamp " + streamPlayer.videoTimestamp);
                                Thread.sleep(10);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (videoView != null && videoView.getVisibility() == View.VISIBLE) {

                                // lockCanvas returns null while the surface is unavailable; the
                                // frame is then skipped and not counted.
                                Canvas c = videoView.getHolder().lockCanvas();
                                if (c != null) {

                                    if(Connection.ARMaskMode) {
                                        if (decodedVideoWidth % 2 != 0) {
                                            Log.e("sessionroommodule", "FaceDetector invalid because width=" + decodedVideoWidth + " is not even.");
                                        }

                                        // In mask mode the bitmap uses the view size, not the
                                        // decoded size, and is drawn unscaled at the origin.
                                        videoBitmap = Bitmap.createBitmap(array, width, height, Bitmap.Config.RGB_565);
                                        c.drawBitmap(videoBitmap, 0, 0, null);
                                    }
                                    else {
                                        // Otherwise the bitmap has the decoded size and is scaled
                                        // into the view's width and height.
                                        videoBitmap = Bitmap.createBitmap(array, decodedVideoWidth, decodedVideoHeight, Bitmap.Config.ARGB_8888);
                                        c.drawBitmap(videoBitmap, null, new Rect(0,0,width,height), null);
                                    }

                                    if (videoView != null) videoView.getHolder().unlockCanvasAndPost(c);

                                    displayedAccuVideoFrameCount++;

                                    if (Connection.DEBUG_STREAMING)
                                    {
                                        if(streamPlayer!=null) Log.d("sessionroommodule", "[display][" + streamPlayer.publishName+"] videoTimestamp "+streamPlayer.videoTimestamp);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                try
                {
                    Thread.sleep(1); //sleep to give other threads cpu
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            if(Connection.DEBUG) Log.d("sessionroommodule","VideoPrintWorker Finish");
        }
    }

    private class MaskPrintWorker implements Runnable{
        public void run() {
            while (isPlaying) {
                while(isPause && isPlaying){
                    try {
                        Thread.sleep(10); //suspend 10ms if video is hidden
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // This loop has no sleep, so it redraws as fast as the surface allows.
                if (Connection.consultantMask != null) {
                    Canvas c = videoView.getHolder().lockCanvas();
                    if (c != null) {
                        // Clears to transparent before drawing the mask over the latest
                        // videoBitmap.
                        c.drawColor(0, PorterDuff.Mode.CLEAR);
                        try {
                            Connection.consultantMask.draw(c, videoBitmap);
                        } catch (Exception e) {
                            Log.d("sessionroommodule", "Drawing consultant mask error occurred");
                        }
                        videoView.getHolder().unlockCanvasAndPost(c);
                    }
                }
            }
            // After playback ends the surface is cleared once more so no mask stays on screen.
            Canvas c = videoView.getHolder().lockCanvas();
            if (c != null) {
                c.drawColor(0, PorterDuff.Mode.CLEAR);
                videoView.getHolder().unlockCanvasAndPost(c);
            }
            if(Connection.DEBUG) Log.d("sessionroommodule","MaskPrintWorker Finish");
        }
    }

    public class VideoFrame{
        byte[] buffer;
        Bitmap frame = null;
        int rTime = 0;
        /**
         * -1 means the frame has no timestamp, so rTime is added to the video clock instead.
         */
        long timestamp = -1;
        public VideoFrame(byte[] buf,int rtime,long timestamp){
            this.buffer = buf;
            this.rTime = rtime;
            this.timestamp = timestamp;
        }
    }
}
