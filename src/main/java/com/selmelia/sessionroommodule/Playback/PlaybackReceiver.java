/*
 * Adapts an RTMP video sink to a StreamPlayer. Incoming audio and video MediaData get a running
 * timestamp and are handed to the player, and the playback controls (pause, resume, seek through
 * setTimestamp, buffer and timer clears, release) are forwarded to it. The receiveAudio and
 * receiveVideo flags decide which media reach the player at all. Three clocks are kept:
 * globalTimestamp over both media, plus one per medium that keeps its own running sum unless
 * useGlobalTimestamp is set. Of the IVideo queries, only time and fps come from the player; the
 * rest return fixed zeros or do nothing.
 */
package com.selmelia.sessionroommodule.Playback;

import android.view.SurfaceView;

import com.smaxe.uv.client.rtmp.IVideo;
import com.smaxe.uv.stream.MediaData;
import com.selmelia.sessionroommodule.AudioVideoDecode.StreamPlayer;

/**
 * Receives one recorded user's stream and plays it through a StreamPlayer in review mode.
 * streamState is 0 while playing and 2 while paused. audioTimestamp is the newest audio time
 * received, getDisplayTime() the one being played (ms). With useGlobalTimestamp (streams through a
 * proxy) audio and video are timed on one clock.
 */
public class PlaybackReceiver implements IVideo {
    /**
     * Both gates start closed, so onAudioData and onVideoData drop every packet, and leave the
     * clocks alone, until the owner opens them.
     */
    public boolean receiveVideo = false;
    public boolean receiveAudio = false;
    /**
     * Cleared by release; nothing in this class sets it.
     */
    public boolean isReceiving = false;
    public int streamState = 0;
    public long audioTimestamp = 0;
    private long videoTimestamp = 0;
    /**
     * Running time advanced by every accepted packet of either medium. It feeds audioTimestamp and
     * videoTimestamp only when useGlobalTimestamp is set.
     */
    private long globalTimestamp = 0;
    private final boolean useGlobalTimestamp;
    private final StreamPlayer streamPlayer;

    public PlaybackReceiver(String publishName, boolean useGlobalTimestamp) {
        this.useGlobalTimestamp = useGlobalTimestamp;
        streamPlayer = new StreamPlayer(true, publishName);
    }

    public void attachVideoView(SurfaceView surfaceView) {
        streamPlayer.attachVideoView(surfaceView);
    }

    public int getGainLevel() {
        // Falls back to 5 while the player has no audio decoder. setGainLevel is dropped in that
        // case, so a level set before the decoder exists is not kept.
        return streamPlayer.audioDecoder != null ? streamPlayer.audioDecoder.getGainLevel() : 5;
    }

    public void setGainLevel(int level) {
        if (streamPlayer.audioDecoder != null) streamPlayer.audioDecoder.setGainLevel(level);
    }

    public int getVideoFps() {
        // Reports 0 while video is gated off, whatever the player holds; fps() below returns this
        // same figure.
        return receiveVideo ? streamPlayer.getVideoFps() : 0;
    }

    public long getDisplayTime() {
        return streamPlayer.audioTimestamp;
    }

    /** After a seek: every clock starts again from timestamp. */
    public void setTimestamp(long timestamp) {
        // Resetting all three receiver clocks together with the player's means the next relative
        // packet continues from the seek point, not from the old position.
        globalTimestamp = audioTimestamp = videoTimestamp = timestamp;
        streamPlayer.audioTimestamp = streamPlayer.videoTimestamp = timestamp;
    }

    public void pause() {
        streamState = 2;
        streamPlayer.pause();
    }

    public void resume() {
        streamState = 0;
        streamPlayer.resume();
    }

    public void clearBuffer() {
        streamPlayer.clearBuffer();
    }

    public void clearTimer() {
        streamPlayer.clearTimer();
    }

    public void release() {
        isReceiving = false;
        streamPlayer.release();
    }

    @Override
    public void onAudioData(MediaData mediaData) {
        if (!receiveAudio) return;
        // A timestamp of -1 marks a packet carrying only a delta, so the clock moves by rtime. For
        // example, an absolute 5000 followed by a -1 packet with rtime 40 gives 5040.
        globalTimestamp = mediaData.timestamp != -1 ? mediaData.timestamp : globalTimestamp + mediaData.rtime;
        // The clocks differ on interleaved relative packets. After audio at 1000 and video at
        // 1030, a -1 audio packet with rtime 20 gets 1050 on the global clock but 1020 on its own.
        audioTimestamp = useGlobalTimestamp ? globalTimestamp
                : mediaData.timestamp != -1 ? mediaData.timestamp : audioTimestamp + mediaData.rtime;
        streamPlayer.addAudioData(mediaData, 0, audioTimestamp);
    }

    @Override
    public void onVideoData(MediaData mediaData) {
        // Same clock rules as onAudioData, with videoTimestamp as the per-medium clock.
        if (!receiveVideo) return;
        globalTimestamp = mediaData.timestamp != -1 ? mediaData.timestamp : globalTimestamp + mediaData.rtime;
        videoTimestamp = useGlobalTimestamp ? globalTimestamp
                : mediaData.timestamp != -1 ? mediaData.timestamp : videoTimestamp + mediaData.rtime;
        streamPlayer.addVideoData(mediaData, 0, videoTimestamp);
    }

    /**
     * FLV-packaged data is ignored; only the split audio and video callbacks feed the player.
     */
    @Override
    public void onFlvData(MediaData mediaData) {
    }

    /**
     * Reports the player's played audio time, the same value getDisplayTime returns.
     */
    @Override
    public double time() {
        return streamPlayer.audioTimestamp;
    }

    /**
     * Buffer length and the byte counters below are not tracked and always report 0.
     */
    @Override
    public double bufferLength() {
        return 0;
    }

    @Override
    public long bytesLoaded() {
        return 0;
    }

    @Override
    public long bytesTotal() {
        return 0;
    }

    /**
     * Left empty, as are clearPlayBuffer and reset; clearing goes through clearBuffer and
     * clearTimer instead.
     */
    @Override
    public void clear() {
    }

    @Override
    public void clearPlayBuffer() {
    }

    @Override
    public double fps() {
        return getVideoFps();
    }

    @Override
    public double liveDelay() {
        return 0;
    }

    @Override
    public void reset() {
    }

    /**
     * Cue points, metadata and data frames are ignored.
     */
    @Override
    public void onCuePoint(Object data) {
    }

    @Override
    public void onMetaData(Object data) {
    }

    @Override
    public void onSetDataFrame(String type, Object data) {
    }
}
