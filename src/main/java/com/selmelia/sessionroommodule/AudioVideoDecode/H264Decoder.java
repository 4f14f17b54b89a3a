/*
 * Decodes an H.264 stream with Android's MediaCodec and renders it onto the second SurfaceView.
 * decode runs on the caller's thread. The first accepted packet is parsed for SPS and PPS into
 * codecPrivateData. The next packet creates and configures the codec from that data and from the
 * frame size, and every packet after that is rewritten with a start code and queued. A separate
 * output thread, started after the first queued input, drains decoded buffers to the surface,
 * honours pause and keeps the frame rate. release waits for that thread and then tears the codec
 * down.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.FFmpegNDK;

import java.io.IOException;
import java.nio.ByteBuffer;

public class H264Decoder extends VideoDecoder {
    /**
     * Created once in the constructor and started lazily from decode; the worker loop ends only
     * when isPlaying becomes false.
     */
    private Thread outputThread;
    private MediaCodec videoCodec;
    private MediaFormat format;
    private ByteBuffer[] videoInputBuffers;
    private StreamPlayer streamPlayer;
    /**
     * SPS and PPS bytes, each group preceded by a 00 00 01 start code; used both as csd-0 and as a
     * prefix for the frame that sizes the decoder.
     */
    private byte[] codecPrivateData;
    /**
     * Set to true once the configuration packet has been parsed; from then on decode treats every
     * input as frame data.
     */
    private boolean isFirstFrame = false;
    private int videoFps;
    private int frameCount;
    /**
     * Starts at 0, so the first rendered frame already passes the one-second test and sets
     * videoFps to 1.
     */
    private long fpsUpdateTime;
    public H264Decoder(SurfaceView videoView1,SurfaceView videoView2,SurfaceView videoView3,StreamPlayer streamPlayer) {
        super(videoView1,videoView2,videoView3);
        this.streamPlayer = streamPlayer;
        outputThread = new Thread(new VideoOutputWorker(), "Video Output");
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void clearBuffer() {
        videoCodec.flush();
    }
    @Override
    protected void initial() {
        // Visibility can only be changed on the UI thread, so the swap is posted there while this
        // thread polls until videoView2 is visible, because the codec renders into videoView2's
        // surface.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView1.setVisibility(View.INVISIBLE);
                videoView2.setVisibility(View.VISIBLE);
            }
        });

        while (videoView2.getVisibility() != View.VISIBLE) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Frames rendered in the last full second.
     */
    @Override
    protected int getVideoFps() {
        return videoFps;
    }

    @Override
    public void pause()
    {
        isPause = true;
    }
    @Override
    public void resume()
    {
        isPause = false;
    }

    @Override

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void decode(byte[] input, int rTime, long timestamp) {
        int codec_flag = 0;
       // Frame path: the first nine bytes are dropped and replaced by a start code. For example, a
       // 100-byte input becomes 3 + 91 = 94 bytes.
       if(isFirstFrame) {
           byte[] temp;
           if (input.length - 9 + 3 > 0) {
               temp = new byte[input.length - 9 + 3];
               temp[0] = 0;
               temp[1] = 0;
               temp[2] = 1;
               System.arraycopy(input, 9, temp, 3, input.length - 9);
           } else {
               temp = new byte[3];
               temp[0] = 0;
               temp[1] = 0;
               temp[2] = 1;
           }
           // The codec is built on the first frame after configuration: the SPS/PPS prefix plus
           // the frame go to h264parser, whose first two results are used as width and height.
           if (videoCodec == null) {
               byte[] output2 = new byte[temp.length + codecPrivateData.length];
               System.arraycopy(codecPrivateData, 0, output2, 0, codecPrivateData.length);
               System.arraycopy(temp, 0, output2, codecPrivateData.length, temp.length);
               temp = output2;
               int[] output = FFmpegNDK.h264parser(temp);
               setVideoCodec(output[0], output[1]);
           }
           int videoInputBufferIndex;
           // Polls every 20 ms for a free input buffer, and gives up on this frame if playback
           // stops while waiting.
           while (true) {
               videoInputBufferIndex = videoCodec.dequeueInputBuffer(0);
               if (videoInputBufferIndex >= 0) {
                   break;
               } else if (!isPlaying) {
                   return;
               }

               try {
                   Thread.sleep(20);
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }
           }
           if (videoInputBufferIndex >= 0) {
               ByteBuffer videoInputBuffer = videoInputBuffers[videoInputBufferIndex];
               videoInputBuffer.clear();
               videoInputBuffer.put(temp);
               try {
                   // A timestamp of -1 means none was supplied, so the shared videoTimestamp
                   // advances by rTime instead; the result becomes the presentation time of the
                   // queued buffer.
                   if (timestamp != -1) {
                       streamPlayer.videoTimestamp = timestamp;
                   } else {
                       streamPlayer.videoTimestamp += rTime;
                   }
                   videoCodec.queueInputBuffer(videoInputBufferIndex, 0, temp.length, this.streamPlayer.videoTimestamp, codec_flag);
                   // Output is drained only after at least one input buffer has been queued.
                   if (!outputThread.isAlive())
                       outputThread.start();
               } catch (IllegalStateException e) {
                   e.printStackTrace();
               }
           }
           return;
       }
        // The first frame carries the decoder configuration; extract SPS/PPS with start codes
        if (input == null || input.length < 13) {
            return;
        }

        // Count of parameter sets is taken from the low five bits of byte 10, and a two-byte
        // big-endian length from bytes 11 and 12. Every SPS is read with that one length and is
        // taken as packed back to back from byte 13.
        int numOfSequenceParameterSets = input[10] & 0x1f;
        int sequenceParameterSetLength = ((input[11] << 8) & 0xff00) | (input[12] & 0xff);
        if(Connection.DEBUG){
            Log.d("sessionroommodule","numOfSequenceParameterSets: "+numOfSequenceParameterSets+" sequenceParameterSetLength: "+sequenceParameterSetLength);
        }
        if (13 + sequenceParameterSetLength * numOfSequenceParameterSets + 2 >= input.length) {
            return;
        }
        // Example with one SPS of length 20: the PPS count is at index 33, its length at 34 and
        // 35, and the PPS data starts at 36. This byte is not masked, so the negative check below
        // can reject it.
        int numOfPictureParameterSets = input[13 + sequenceParameterSetLength * numOfSequenceParameterSets];

        int pictureParameterSetLength = ((input[13 + sequenceParameterSetLength * numOfSequenceParameterSets + 1] << 8) & 0xff00 )| (input[13 + sequenceParameterSetLength * numOfSequenceParameterSets + 2] & 0xff);

        if (numOfPictureParameterSets < 0) {
            return;
        }
        // Rejects input too short to hold all PPS bytes. With the example above and a PPS length
        // of 4, this requires 13 + 20 + 3 + 4 = 40 bytes or fewer in total.
        if (numOfPictureParameterSets > 0
                && 13 + (numOfPictureParameterSets - 1) * sequenceParameterSetLength + (sequenceParameterSetLength * numOfSequenceParameterSets) + 3 + pictureParameterSetLength > input.length) {
            return;
        }
        isFirstFrame = true;

        // Six extra bytes hold the two start codes: one before all SPS data and one before all PPS
        // data.
        byte[] temp = new byte[sequenceParameterSetLength * numOfSequenceParameterSets + numOfPictureParameterSets * pictureParameterSetLength + 6];
        int index = 0;
        temp[index++] = 0;
        temp[index++] = 0;
        temp[index++] = 1;
        for (int i = 0; i < numOfSequenceParameterSets; i++) {
            for (int j=0;j<sequenceParameterSetLength;j++)
            {
                temp[index++] = input[j+ (13 + i*sequenceParameterSetLength)];
            }
        }
        temp[index++] = 0;
        temp[index++] = 0;
        temp[index++] = 1;
        for (int i = 0; i < numOfPictureParameterSets; i++) {
            for (int j=0;j<pictureParameterSetLength;j++)
            {
                temp[index++] = input[j+ ( 13 + i*sequenceParameterSetLength + (sequenceParameterSetLength * numOfSequenceParameterSets ) + 3) ];
            }
        }

        codecPrivateData = temp;


    }

    @Override
    protected void release() {
        if (videoCodec != null) {
            try {
                // Waits up to five seconds for the output worker, which leaves its loop once
                // isPlaying is false, so the codec is not torn down while it is still dequeuing.
                outputThread.join(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= 21)
                videoCodec.reset();
            if (Build.VERSION.SDK_INT >= 16) {
                try {
                    videoCodec.stop();
                    videoCodec.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            videoCodec = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean setVideoCodec(int width, int height) {
        try {
            videoCodec = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Width and height come from h264parser; csd-0 carries both the SPS and the PPS with their
        // start codes.
        format = MediaFormat.createVideoFormat("video/avc", width, height);

        if (Build.VERSION.SDK_INT < 23)
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 16);
        else
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 2130747392);

        format.setByteBuffer("csd-0", ByteBuffer.wrap(codecPrivateData));

        videoCodec.configure(format, videoView2.getHolder().getSurface(), null, 0);
        videoCodec.start();
        // The input buffer array is indexed by the values that dequeueInputBuffer returns in
        // decode.
        videoInputBuffers = videoCodec.getInputBuffers();
        videoCodec.getOutputBuffers();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class VideoOutputWorker implements Runnable {

        @Override
        public void run() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIndex;
            while (isPlaying) {
                if (videoCodec != null) {
                    outIndex = -1;
                    try {
                        // A zero timeout makes this a poll, and outIndex stays -1 if the call
                        // throws. The 10 ms sleep at the end of the loop paces the polling.
                        outIndex = videoCodec.dequeueOutputBuffer(info, 0);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // While paused, any dequeued buffer is held back and is rendered only after
                    // resume or dropped from the loop when playback stops.
                    while (isPause && isPlaying) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    switch (outIndex) {
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            videoCodec.getOutputBuffers();
                            break;
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            break;

                        // -1 means that no output was ready, or that the dequeue threw.
                        case -1:
                            break;

                        default:
                            // Passing true renders the buffer to the configured surface. Frames
                            // are counted until at least 1000 ms have passed, so 25 frames in that
                            // window make videoFps 25.
                            videoCodec.releaseOutputBuffer(outIndex, true);
                            frameCount++;
                            if (System.currentTimeMillis() - fpsUpdateTime >= 1000) {
                                fpsUpdateTime = System.currentTimeMillis();
                                videoFps = frameCount;
                                frameCount = 0;
                            }
                            break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }
}
