/*
 * Base class that owns the AudioTrack for the audio decoders. Subclasses supply codec setup and
 * decoding and call initialTrackPlayer to open the track, while the shared flags and gain are kept
 * here. doRelease is the one shutdown path, and gain can be set directly or as a 0 to 10 level.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Base of the audio decoders: subclasses decode the FLV audio tags and write PCM to trackplayer,
 * which plays at playSampleRate. The gain level runs 0 to 10; level 5 is gain 1.0.
 */
public abstract class AudioDecoder {
    public long audioByteNum = 0;
    public int sampleRate;
    protected int playSampleRate = 44100;
    protected AudioTrack trackplayer;
    protected boolean isPlaying = true;
    protected boolean isPause = false;
    private float gain = 1.0f;

    protected abstract void setCodec(byte[] firstFrame);

    protected abstract boolean isSampleRateChanged(byte[] frame);

    protected abstract void decode(byte[] frame, int rtime, long timestamp);

    protected abstract void release();

    public abstract void clearBuffer();

    public abstract void pause();

    public abstract void resume();

    /** Stops the subclass loops (isPlaying false), releases them, then the track. */
    public final void doRelease() {
        isPlaying = false;
        release();
        if (trackplayer != null) {
            trackplayer.release();
            trackplayer = null;
        }
    }

    protected void initialTrackPlayer(int sampleRate, boolean is16bit, boolean isStereo) {
        this.sampleRate = sampleRate;
        int channel = isStereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = is16bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // The track always runs at playSampleRate, not at sampleRate; Math.max also keeps 4096
        // bytes when getMinBufferSize returns a negative error value.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(playSampleRate, channel, encoding), 4096);
        trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC, playSampleRate, channel, encoding, bufferSize, AudioTrack.MODE_STREAM);
        // AudioTrack.getMaxVolume is 1.0, so gains above 1.0 play at full volume while the stored
        // gain keeps its value.
        trackplayer.setVolume(Math.min(gain, AudioTrack.getMaxVolume()));
        trackplayer.play();
    }

    public boolean isDecoding() {
        return isPlaying && !isPause && trackplayer != null;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
        if (trackplayer != null) trackplayer.setVolume(Math.min(gain, AudioTrack.getMaxVolume()));
    }

    public int getGainLevel() {
        // A gain of 0.6 gives level 3, and a gain of 0.5 gives round(2.5) = 3.
        return Math.round(gain * 5);
    }

    public void setGainLevel(int level) {
        // Level 3 gives gain 0.6; level 10 gives 2.0, which plays as 1.0.
        setGain(level / 5f);
    }
}
