/*
 * Routes one stream's incoming media to decoders. addAudioData and addVideoData copy each payload
 * into a queue, and two threads started at construction poll those queues about every 10 ms. Each
 * thread reads a frame's first byte and, on first use, creates a matching decoder: Nellymoser or
 * AAC for audio, FLV1 or H264 for video. It then hands the frame to that decoder, while frames no
 * branch accepts only advance audioTimestamp or videoTimestamp. pause, resume and clearBuffer
 * forward to whichever decoders exist, and release also stops both threads.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;

import com.smaxe.uv.stream.MediaData;
import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.FFmpegNDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StreamPlayer {
    public AudioDecoder audioDecoder;
    public VideoDecoder videoDecoder;
    /**
     * Position of the audio track: set to a frame's timestamp, or advanced by its rtime when the
     * timestamp is -1; NellymoserDecoder also updates it as it plays.
     */
    public long audioTimestamp = 0;
    public long videoTimestamp = 0;
    public String publishName;
    /**
     * Passed to NellymoserDecoder, which then never drops frames, and read by it when deciding
     * whether to update the playback timer.
     */
    public boolean isReview = false;
    /**
     * Alias of this, set in Init, so the worker runnables can hand the outer instance to the
     * decoders they create.
     */
    private StreamPlayer streamPlayer;
    /**
     * Written by the caller's thread and drained by the worker threads, hence the concurrent
     * queues.
     */
    private ConcurrentLinkedQueue<AVFrame> audioArray = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<AVFrame> videoArray = new ConcurrentLinkedQueue<>();
    private Thread videoProcessing;
    private Thread audioProcessing;
    private SurfaceView videoView;
    /**
     * Cleared only by release; both worker loops end when it is false.
     */
    private boolean isPlaying = true;
    /**
     * Set by pause; while it holds, both workers wait in a 10 ms loop and leave their queues
     * untouched.
     */
    private boolean isPause = false;

    public StreamPlayer() {
        Init();
    }

    public StreamPlayer(boolean isReview, String publishName) {
        this.isReview = isReview;
        this.publishName = publishName;
        Init();
    }

    /**
     * Calls FFmpegNDK.init before starting the workers, which may create FFmpeg decoders as soon
     * as frames arrive.
     */
    private void Init() {
        FFmpegNDK.init();
        streamPlayer = this;
        videoProcessing = new Thread(new VideoProcessing(), "VideoProcessing");
        videoProcessing.start();
        audioProcessing = new Thread(new AudioProcessing(), "AudioProcessing");
        audioProcessing.start();
    }

    /**
     * A view attached before any video frame is kept in videoView and handed to the decoder that
     * VideoProcessing creates later; a later attach goes straight to the existing decoder.
     */
    public void attachVideoView(SurfaceView video) {
        videoView = video;
        if (videoDecoder != null)
            videoDecoder.attachVideoView(videoView);
    }

    /**
     * Sizes the byte array by input.available() and fills it with a single read call; on an
     * IOException the trace is printed and the frame is not queued.
     */
    public void addAudioData(MediaData mediaData, int rtime, long timestamp) {
        try {
            InputStream input = mediaData.read();
            byte[] buff = new byte[input.available()];
            input.read(buff);
            audioArray.offer(new AVFrame(buff, rtime, timestamp));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addVideoData(MediaData mediaData, int rtime, long timestamp) {
        try {
            InputStream input = mediaData.read();
            byte[] buff = new byte[input.available()];
            input.read(buff);
            videoArray.offer(new AVFrame(buff, rtime, timestamp));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Discards queued frames without decoding, still applying each frame's timing so both
     * timestamps end at the last discarded frame, then has the decoders flush their own buffers;
     * any exception is swallowed.
     */
    public void clearBuffer() {
        if (Connection.DEBUG)
            Log.d("sessionroommodule", publishName + ": clearBuffer audioArray:  " + audioArray.size() + ", videoArray: " + videoArray.size());
        try {
            AVFrame audioFrame;
            while (audioArray.size() > 0) {
                audioFrame = audioArray.remove();
                if(audioFrame.timestamp != -1)
                    audioTimestamp = audioFrame.timestamp;
                else
                    audioTimestamp += audioFrame.rtime;
            }
            AVFrame videoFrame;
            while (videoArray.size() > 0) {
                videoFrame = videoArray.remove();
                if(videoFrame.timestamp != -1)
                    videoTimestamp = videoFrame.timestamp;
                else
                    videoTimestamp += videoFrame.rtime;
            }
            audioArray.clear();
            videoArray.clear();
            if (videoDecoder != null)
                videoDecoder.clearBuffer();
            if (audioDecoder != null)
                audioDecoder.clearBuffer();
        } catch (Exception e) {
        }
    }
    /**
     * Returns 0 while no video decoder has been created yet.
     */
    public int getVideoFps() {
        if (videoDecoder != null)
            return videoDecoder.getVideoFps();
        else
            return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void release() {
        // Clearing isPlaying first lets both worker loops exit. Each join waits at most 2000 ms,
        // and the decoders are released only afterwards and then nulled, so later calls skip them.
        isPlaying = false;
        try {
            audioProcessing.join(2000);
            videoProcessing.join(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioArray.clear();
        videoArray.clear();
        if (audioDecoder != null) {
            audioDecoder.doRelease();
            audioDecoder = null;
        }
        if (videoDecoder != null) {
            videoDecoder.doRelease();
            videoDecoder = null;
        }

        if (Connection.DEBUG)
            Log.d("sessionroommodule", "release video and audio");
    }

    public void pause() {
        isPause = true;
        if (audioDecoder != null)
            audioDecoder.pause();
        if (videoDecoder != null)
            videoDecoder.pause();
    }

    public void resume() {
        isPause = false;
        if (audioDecoder != null)
            audioDecoder.resume();
        if (videoDecoder != null)
            videoDecoder.resume();
    }

    /**
     * Zeroes the played-byte count that NellymoserDecoder turns into the review timer.
     */
    public void clearTimer(){
        if (audioDecoder != null)
            audioDecoder.audioByteNum = 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class AudioProcessing implements Runnable {
        public void run() {
            while (isPlaying) {
                while (isPause && isPlaying) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Rechecks isPause and isPlaying after the wait loop, so a release or a new pause
                // during the wait skips this pass.
                if (!audioArray.isEmpty() && isPlaying && !isPause) {
                    try {
                        AVFrame frame = audioArray.poll();
                        boolean shouldDecode = false;
                        byte[] audioFrame = frame.data;

                        if (audioFrame.length > 0) {
                            // High nibble 0x5, 0x4 or 0x6 marks Nellymoser; these all have bit
                            // 0x80 clear, so they never overlap the AAC test below.
                            if ((audioFrame[0] & 0xf0) == 0x50 || (audioFrame[0] & 0xf0) == 0x40 || (audioFrame[0] & 0xf0) == 0x60) { // Nellymoser
                                if (audioDecoder == null) {
                                    audioDecoder = new NellymoserDecoder(isReview, streamPlayer);
                                    audioDecoder.setCodec(audioFrame);
                                } else if (audioDecoder.isSampleRateChanged(audioFrame)) {
                                    long timer = 0;
                                    if (audioDecoder != null)
                                        timer = audioDecoder.audioByteNum;
                                    audioDecoder.doRelease();
                                    audioDecoder = new NellymoserDecoder(isReview, streamPlayer);
                                    ((NellymoserDecoder) audioDecoder).audioByteNum = timer;
                                    audioDecoder.setCodec(audioFrame);
                                }
                                shouldDecode = true;
                            }else if ((audioFrame[0] & 0xa0) == 0xa0) { // AAC
                                if (audioDecoder == null) {
                                    audioDecoder = new AACDecoder(streamPlayer);
                                    audioDecoder.setCodec(audioFrame);
                                }
                                shouldDecode = true;
                            }
                        }

                        if (shouldDecode) {
                            if(audioDecoder != null){
                                audioDecoder.decode(audioFrame, frame.rtime, frame.timestamp);
                            }
                        }else {
                            if(frame.timestamp != -1)
                                audioTimestamp = frame.timestamp;
                            else
                                audioTimestamp += frame.rtime;
                        }

                    } catch (Exception e) {
                        // A failure on one frame is printed and the loop carries on with the next,
                        // so one bad frame does not end the thread.
                        e.printStackTrace();
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class VideoProcessing implements Runnable {
        public void run() {
            while (isPlaying) {
                while (isPause && isPlaying) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!videoArray.isEmpty() && isPlaying) {
                    try {
                        AVFrame frame = videoArray.poll();
                        if (frame == null)
                            continue;
                        byte[] videoFrame = frame.data;
                        boolean shouldDecode = false;
                        if (videoFrame != null) {
                            // First byte 0x12, 0x22 or 0x32 selects the FLV1 decoder and 0x17 or
                            // 0x27 selects H264; whichever is created first stays in use for the
                            // rest of the stream.
                            if ((videoFrame[0] == 0x12) || (videoFrame[0] == 0x22) || (videoFrame[0] == 0x32)) { // H263
                                if (videoDecoder == null) {
                                    videoDecoder = new FFmpegFLV1Decoder(streamPlayer);
                                    videoDecoder.attachVideoView(videoView); // 設置videoDecoder的surfaceView
                                }
                                shouldDecode = true;
                            } else if ((videoFrame[0] == 0x17) || (videoFrame[0] == 0x27)) { //h264
                                if (videoDecoder == null) {
                                    videoDecoder = new FFmpegH264Decoder(streamPlayer);
                                    videoDecoder.attachVideoView(videoView); // 設置videoDecoder的surfaceView
                                }
                                shouldDecode = true;
                            }
                            // Runs for every non-null frame, including ones that are skipped
                            // below.
                            if (videoDecoder != null && videoView != null) {
                                videoDecoder.width = videoView.getWidth(); // surfaceView size change need to re setup resolution.
                                videoDecoder.height = videoView.getHeight();
                            }
                        }

                        if (shouldDecode) {
                            if(videoDecoder != null){
                                videoDecoder.doDecode(videoFrame, frame.rtime, frame.timestamp);
                            }
                        }else {
                            // Unrecognised video frames only advance videoTimestamp: to their
                            // timestamp, or by rtime when it is -1.
                            if(frame.timestamp != -1)
                                videoTimestamp = frame.timestamp;
                            else
                                videoTimestamp += frame.rtime;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (Connection.DEBUG)
                Log.d("sessionroommodule", "leave videoprocessng, isPlaying: " + isPlaying);
        }
    }

    /**
     * One queued raw frame as read from MediaData; a timestamp of -1 marks a frame without one,
     * whose rtime is added to the running timestamp instead.
     */
    private class AVFrame {
        public byte[] data;
        public int rtime;
        public long timestamp;

        public AVFrame(byte[] frame, int rtime, long timestamp) {
            this.data = frame;
            this.rtime = rtime;
            this.timestamp = timestamp;
        }
    }
}
