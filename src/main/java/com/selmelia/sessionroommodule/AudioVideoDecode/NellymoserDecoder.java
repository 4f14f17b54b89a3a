/*
 * Decodes Nellymoser audio frames and plays them. decode() appends each incoming frame to
 * audioOutput. The PlayAudio thread, started by both constructors, polls that queue, strips the
 * first byte, runs FFmpegNDK.audiodecode and writes the resulting bytes to trackplayer.
 * StreamPlayer calls setCodec right after construction, and setCodec prepares the player and
 * audioNdkContext from that first byte's flags. Every frame that is played, dropped or cleared
 * moves streamPlayer.audioTimestamp to the frame's own timestamp, or advances it by rTime when the
 * timestamp is -1.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

import android.util.Log;

import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.FFmpegNDK;
import com.selmelia.sessionroommodule.Playback.PlaybackConnection;
import com.selmelia.sessionroommodule.TutorMeetConstants;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NellymoserDecoder extends AudioDecoder{
    /**
     * Filled by decode() on the caller's thread and drained by PlayAudio or clearBuffer, which is
     * why it is a concurrent queue.
     */
    public ConcurrentLinkedQueue<AudioFrame> audioOutput = new ConcurrentLinkedQueue<>();
    private final int AV_CODEC_ID_NELLYMOSER = 86050;
    /**
     * Rate table indexed by bits 2 and 3 of the first byte when its high nibble is 0x6; the index
     * range 0..3 matches the four entries.
     */
    private final int[] frequency = {5512, 11025, 22050, 44100};
    /**
     * Owner whose audioTimestamp this decoder advances and whose isReview, publishName and
     * videoDecoder PlayAudio reads; the no-argument constructor leaves it null.
     */
    private StreamPlayer streamPlayer;
    private ByteBuffer audioNdkContext;
    private Thread playAudio;
    private int DECODE_QUEUE_SIZE = 448;
    /**
     * Above this many queued frames, decode() drops the oldest frame unless isReview is set.
     */
    private int AUDIO_MAX_QUEUE_SIZE = 36;
    /**
     * Offset into the decoded buffer where output bytes are copied from; PlayAudio sets it to 0,
     * together with DECODE_QUEUE_SIZE, on SDK levels below 21.
     */
    private int DECODE_QUEUE_START_INDEX = 4;
    private boolean isReview = false;

    public NellymoserDecoder() {
        playAudio = new Thread(new PlayAudio(), "NellymoserDecoder");
        playAudio.start();
    }

    public NellymoserDecoder(boolean isReview, StreamPlayer streamPlayer) {
        this.isReview = isReview;
        this.streamPlayer = streamPlayer;
        playAudio = new Thread(new PlayAudio(), "NellymoserDecoder");
        playAudio.start();
    }

    @Override
    protected void setCodec(byte[] NellymoserByte) {
        // Runs once: later calls are ignored once the native context exists, so a rate change
        // needs a new decoder, which StreamPlayer builds.
        if (audioNdkContext == null) {
            boolean is16bit = ((NellymoserByte[0] & 0x2) == 0x2) ? true : false;
            boolean isStereo = ((NellymoserByte[0] & 0x1) == 0x1) ? true : false;
            // The high nibble picks the rate: 0x5 gives 8000, 0x4 gives 16000 and 0x6 looks the
            // rate up in frequency; any other nibble initialises no player, yet the native context
            // below is still created.
            if ((NellymoserByte[0] & 0xf0) == 0x50) // 8000 sample
                initialTrackPlayer(8000, is16bit, isStereo);
            else if ((NellymoserByte[0] & 0xf0) == 0x40) // 16000 sample
                initialTrackPlayer(16000, is16bit, isStereo);
            else if ((NellymoserByte[0] & 0xf0) == 0x60) { //sample rate
                // Example: first byte 0x6E has high nibble 0x60, bit 0x2 set (16-bit) and bit 0x1
                // clear (mono), and (0x6E & 0xC) >> 2 = 3 selects 44100.
                int freqIndex = (NellymoserByte[0] & 0xc) >> 2;
                initialTrackPlayer(frequency[freqIndex], is16bit, isStereo);
            }
            audioNdkContext = FFmpegNDK.NdkContextInit(AV_CODEC_ID_NELLYMOSER);
        }
    }

    @Override
    protected boolean isSampleRateChanged(byte[] frameByte) {
        // Defaults to true, so a header whose high nibble is none of 0x4, 0x5 or 0x6 counts as a
        // change; otherwise it is true only when the encoded rate differs from sampleRate.
        boolean isSamepleRateChange = true;
        if ((frameByte[0] & 0xf0) == 0x50) { // 8000 sample
            if (this.sampleRate == 8000)
                isSamepleRateChange = false;
        } else if ((frameByte[0] & 0xf0) == 0x40) { // 16000 sample
            if (this.sampleRate == 16000)
                isSamepleRateChange = false;
        } else if ((frameByte[0] & 0xf0) == 0x60) { //sample rate
            int freqIndex = (frameByte[0] & 0xc) >> 2;
            if (this.sampleRate == frequency[freqIndex])
                isSamepleRateChange = false;
        }
        return isSamepleRateChange;
    }

    @Override
    protected void decode(byte[] NellymoserByte, int rtime, long timestamp) {
        AudioFrame audioFrame = new AudioFrame(NellymoserByte, rtime, timestamp);
        audioOutput.add(audioFrame);
        // In live mode the queue is capped: the oldest frame is removed unplayed, but its timing
        // is still applied so audioTimestamp keeps pace with the stream.
        if (audioOutput.size() > AUDIO_MAX_QUEUE_SIZE && !isReview) {
            //drop
            audioFrame = audioOutput.poll();
            if(audioFrame.timestamp != -1)
                streamPlayer.audioTimestamp = audioFrame.timestamp;
            else
                streamPlayer.audioTimestamp += audioFrame.rTime;
            if (Connection.DEBUG)
                Log.d("sessionroommodule", "Drop audio frame, and queue size is " + audioOutput.size());
        }
    }

    @Override
    protected void release() {
        try {
            // Waits at most 2000 ms for PlayAudio, which leaves its loop once isPlaying is false,
            // before the queue is cleared and the native context freed.
            playAudio.join(2000);
            audioOutput.clear();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (audioNdkContext != null)
            FFmpegNDK.NdkContextRelease(audioNdkContext);
    }

    @Override
    public void clearBuffer() {
        Log.d("sessionroommodule", "NellymoserDecoder clearBuffer");
        // Flushes audio already handed to trackplayer, then drains the queue without decoding,
        // applying each frame's timing so audioTimestamp ends at the last discarded frame.
        if(trackplayer != null)
            trackplayer.flush();
        while (audioOutput.size() > 0) {
            AudioFrame audioFrame = audioOutput.poll();
            if (audioFrame != null) {
                if(audioFrame.timestamp != -1)
                    streamPlayer.audioTimestamp = audioFrame.timestamp;
                else
                    streamPlayer.audioTimestamp += audioFrame.rTime;
            }
        }
    }

    @Override
    public void pause() {
        // isPause holds PlayAudio in its 10 ms wait loop, while trackplayer.pause() halts output
        // already written.
        isPause = true;
        trackplayer.pause();
    }

    @Override
    public void resume() {
        isPause = false;
        trackplayer.play();
    }

    /**
     * Playback loop: while isPlaying, it decodes and writes at most one frame per pass and sleeps
     * about 1 ms between passes.
     */
    private class PlayAudio implements Runnable {
        public void run() {
            while (isPlaying) {
                if (audioOutput.size() > 0 && isPlaying) {
                    // A frame is already known to be queued here; the loop resumes with it when
                    // isPause clears, or abandons it when isPlaying clears.
                    while (isPause && isPlaying) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The timer is pushed only in review playback of the presenter stream, with a
                    // video decoder and a listener present; its value is audioByteNum / 2 /
                    // playSampleRate, so 176400 bytes at 44100 gives 2.
                    if (streamPlayer.isReview && PlaybackConnection.listenerObject != null && PlaybackConnection.listenerObject.playbackInterface!= null && streamPlayer.videoDecoder != null && streamPlayer.publishName.contains(TutorMeetConstants.PRESENTER_VIDEO_NAME)) {
                        PlaybackConnection.listenerObject.playbackInterface.updateTimer((int) (audioByteNum / 2 / playSampleRate));
                    }
                    AudioFrame audioFrame = audioOutput.poll();
                    // clearBuffer may empty the queue between the size check and poll, so a null
                    // frame just restarts the loop.
                    if (audioFrame == null) {
                        if (Connection.DEBUG)
                            Log.d("sessionroommodule", "no audioFrame");
                        continue;
                    }
                    if (android.os.Build.VERSION.SDK_INT < 21) {
                        DECODE_QUEUE_SIZE = 0;
                        DECODE_QUEUE_START_INDEX = 0;
                    }

                    byte[] nellymoserFrame = audioFrame.frame;
                    // Drops the first byte, which carries the format flags read by setCodec,
                    // before the payload goes to the native decoder.
                    nellymoserFrame = Arrays.copyOfRange(nellymoserFrame, 1, nellymoserFrame.length);
                    // Capacity scales with the resampling ratio: 64 payload bytes with sampleRate
                    // 8000 and playSampleRate 44100 give 64 * 8 * ceil(5.5125) = 3072 bytes.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(
                            nellymoserFrame.length * 8 * (int) Math.ceil(playSampleRate / (float) NellymoserDecoder.this.sampleRate));

                    // buf_size is used below as the count of decoded bytes to copy out of
                    // byteBuffer.
                    int buf_size = FFmpegNDK.audiodecode(audioNdkContext, nellymoserFrame, byteBuffer, sampleRate, playSampleRate);

                    // Copies buf_size bytes starting at DECODE_QUEUE_START_INDEX, which is 4, or 0
                    // below SDK 21.
                    byte[] audioOutByte = Arrays.copyOfRange(byteBuffer.array(), DECODE_QUEUE_START_INDEX, DECODE_QUEUE_START_INDEX + buf_size);
                    byteBuffer.clear();
                    // The running byte total feeds the review timer above; StreamPlayer copies it
                    // into a replacement decoder and clearTimer zeroes it.
                    audioByteNum += audioOutByte.length;
                    if(audioFrame.timestamp != -1)
                        streamPlayer.audioTimestamp = audioFrame.timestamp;
                    else
                        streamPlayer.audioTimestamp += audioFrame.rTime;
                    if (Connection.DEBUG_STREAMING)
                        Log.d("sessionroommodule", "[display][" + streamPlayer.publishName + "] audioTimestamp: " + streamPlayer.audioTimestamp);

                    try {
                        // Write failures are ignored, so a failed write skips that frame instead
                        // of ending the thread.
                        trackplayer.write(audioOutByte, 0, audioOutByte.length);
                    } catch (Exception e) {
                    }
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (Connection.DEBUG)
                Log.d("sessionroommodule", "PlayAudio Finish");
        }
    }

    /**
     * One queued encoded frame; a timestamp of -1 means none was given, and rTime is then added to
     * the running audioTimestamp instead.
     */
    public class AudioFrame {
        byte[] frame = null;
        int rTime = 0;
        long timestamp = -1;

        public AudioFrame(byte[] frame, int rTime, long stamp) {
            this.frame = frame;
            this.rTime = rTime;
            this.timestamp = stamp;
        }
    }
}
