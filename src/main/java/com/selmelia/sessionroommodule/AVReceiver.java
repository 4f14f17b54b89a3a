/*
 * Receives RTMP audio, video and FLV callbacks, gives each packet a timestamp and passes it to a
 * StreamPlayer for playback. Every callback queues its work on one single-thread executor, so
 * packets are handled in arrival order, off the caller's thread. A timestamp is taken from the
 * packet when present; otherwise it is built up from the packet's relative time. In global mode,
 * audio and video share one running value. When reconnect is on, the first packet starts a
 * watchdog thread that asks the listener to log in again after more than 5 seconds without
 * packets.
 */
package com.selmelia.sessionroommodule;

import android.util.Log;
import android.view.SurfaceView;

import com.smaxe.io.ByteArray;
import com.smaxe.uv.client.rtmp.IVideo;
import com.smaxe.uv.stream.MediaData;
import com.smaxe.uv.stream.support.MediaDataByteArray;
import com.selmelia.sessionroommodule.AudioVideoDecode.StreamPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AVReceiver implements IVideo {
    /**
     * Gates every callback and the watchdog loop; release and clearBuffer set it false, and
     * nothing in this class sets it back to true.
     */
    public boolean isPlaying = true;
    public boolean isPaused = false;
    private long globalTimestamp = 0;
    private long audioTimestamp = 0;
    /**
     * Set on the calling thread before the packet is queued, so it reflects arrival time rather
     * than decoding progress.
     */
    private long audioReceiveTime; //to detect the idle mic
    private long videoTimestamp = 0;
    /**
     * One worker thread keeps packets in order, and the timestamp fields below are written only by
     * tasks run on it.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private Thread timer = null;
    /**
     * Milliseconds since the last packet; each queued task resets it and the watchdog thread adds
     * to it.
     */
    private long counter = 0;
    private boolean doReconnect = false; //force reconnect while receiving no packet over 5 seconds
    private boolean useGlobalTimestamp = false; //For synchronizing A/V by using one timestamp for both.
    protected boolean receiveVideo = false;
    protected boolean receiveAudio = false;
    private StreamPlayer streamPlayer;

    public AVReceiver() {
        // Raises the priority of whichever thread builds the receiver, not of the executor's
        // worker thread.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        streamPlayer = new StreamPlayer();
    }

    public AVReceiver(boolean doReconnect, boolean useGlobalTimestamp) {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        streamPlayer = new StreamPlayer();
        this.doReconnect = doReconnect;
        this.useGlobalTimestamp = useGlobalTimestamp;
    }

    public void attachVideoView(SurfaceView surfaceView) {
        if (streamPlayer != null) {
            streamPlayer.attachVideoView(surfaceView);
        }
    }

    public float getGain() {
        // With no audio decoder yet, the gain getters return fixed defaults (1.0f here, level 5
        // below) and the setters do nothing.
        return streamPlayer.audioDecoder != null ? streamPlayer.audioDecoder.getGain() : 1.0f;
    }

    public void setGain(float gain) {
        if (streamPlayer.audioDecoder != null)
            streamPlayer.audioDecoder.setGain(gain);
    }

    public int getGainLevel() {
        return streamPlayer.audioDecoder != null ? streamPlayer.audioDecoder.getGainLevel() : 5;
    }

    public void setGainLevel(int level) {
        if (streamPlayer.audioDecoder != null)
            streamPlayer.audioDecoder.setGainLevel(level);
    }

    public boolean isAudioDataReceived() {
        // True only if the last audio callback came less than 3000 ms ago: 2500 ms ago gives true,
        // 3000 ms gives false.
        return System.currentTimeMillis() - audioReceiveTime < 3000;
    }

    public boolean isAudioDataDecoding() {
        return streamPlayer.audioDecoder != null && streamPlayer.audioDecoder.isDecoding();
    }

    public int getAudioSampleRate() {
        return streamPlayer.audioDecoder != null ? streamPlayer.audioDecoder.sampleRate : 0;
    }

    public int getVideoFps() {
        // Reports 0 unless video reception is flagged on, whatever the player holds.
        return streamPlayer != null && receiveVideo ? streamPlayer.getVideoFps() : 0;
    }

    @Override
    public double bufferLength() {
        // These IVideo members report zero or do nothing; playback state lives in the
        // StreamPlayer.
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

    @Override
    public void clear() {
    }

    @Override
    public void clearPlayBuffer() {

    }

    @Override
    public double fps() {
        return 0;
    }

    @Override
    public double liveDelay() {
        return 0;
    }


    @Override
    public void reset() {
    }


    @Override
    public double time() {
        // Reports the player's audio timestamp, not this class's audioTimestamp field.
        return streamPlayer != null ? streamPlayer.audioTimestamp : 0;
    }

    @Override
    public void onAudioData(final MediaData mediaData) {
        audioReceiveTime = System.currentTimeMillis();
        if (isPlaying) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The null check means only the first packet after construction starts the
                        // watchdog; tasks run one at a time, so two watchdogs cannot start this
                        // way.
                        if (doReconnect && timer == null) {
                            setDoReconnect();
                        }
                        counter = 0;
                        // A timestamp of -1 means relative: with a previous value of 1000 and
                        // rtime 40, the new value is 1040.
                        if (mediaData.timestamp != -1) {
                            globalTimestamp = mediaData.timestamp;
                            audioTimestamp = mediaData.timestamp;
                        } else {
                            globalTimestamp = globalTimestamp + mediaData.rtime;
                            audioTimestamp = audioTimestamp + mediaData.rtime;
                        }
                        // The global value is moved by both audio and video packets, so audio then
                        // takes the latest timestamp from either stream.
                        if (useGlobalTimestamp) {
                            audioTimestamp = globalTimestamp;
                        }
                        streamPlayer.addAudioData(mediaData, 0, audioTimestamp);
                        if (Connection.DEBUG_STREAMING)
                            Log.d("sessionroommodule", "[onAudioData] " + streamPlayer.publishName + ": " + audioTimestamp + " timestamp " + mediaData.timestamp + " rtime " + mediaData.rtime);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onVideoData(final MediaData mediaData) {
        if (isPlaying) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (doReconnect && timer == null) {
                            setDoReconnect();
                        }
                        counter = 0;
                        // Same timestamp rule as audio, kept in a separate videoTimestamp unless
                        // global mode overrides it.
                        if (mediaData.timestamp != -1) {
                            globalTimestamp = mediaData.timestamp;
                            videoTimestamp = mediaData.timestamp;
                        } else {
                            globalTimestamp = globalTimestamp + mediaData.rtime;
                            videoTimestamp = videoTimestamp + mediaData.rtime;
                        }
                        if (useGlobalTimestamp) {
                            videoTimestamp = globalTimestamp;
                        }
                        streamPlayer.addVideoData(mediaData, 0, videoTimestamp);
                        if (Connection.DEBUG_STREAMING)
                            Log.d("sessionroommodule", "[onVideoData] " + streamPlayer.publishName + ": " + videoTimestamp + " timestamp " + mediaData.timestamp + " rtime " + mediaData.rtime);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onFlvData(final MediaData mediaData) {
        if (isPlaying) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (doReconnect && timer == null) {
                            setDoReconnect();
                        }
                        counter = 0;
                        // FLV payloads carry whole tags, so onData parses them and sets its own
                        // timestamps instead of using rtime.
                        onData(mediaData);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCuePoint(Object object) {
    }

    @Override
    public void onMetaData(Object object) {
    }

    @Override
    public void onSetDataFrame(String type, Object object) {
    }

    public void release() {
        if (timer != null) {
            try {
                // Clearing isPlaying ends the watchdog loop within one 200 ms sleep; join then
                // waits at most 2 s for it.
                isPlaying = false;
                counter = 0;
                timer.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (streamPlayer != null) {
            streamPlayer.release();
        }
    }

    public void clearBuffer() {
        // Also stops this receiver from accepting further packets, not just the buffered ones.
        isPlaying = false;
        if (streamPlayer != null)
            streamPlayer.clearBuffer();
    }

    private synchronized void setDoReconnect() {
        Log.d("sessionroommodule", "setDoReconnect");
        timer = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isPlaying) {
                    // While neither stream is expected, or while paused, the count is held at zero
                    // so expected silence never triggers a reconnect.
                    if (!receiveAudio && !receiveVideo || isPaused) {
                        counter = 0;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // In 200 ms ticks the count reaches 5200, passing the 5000 limit, after 26
                    // ticks with no packet.
                    counter += 200;
                    if (counter > 5000) {
                        // With no listener set, the count keeps growing and this check repeats
                        // each tick until one appears.
                        if (Connection.listenerObject.remoteControlInterface != null) {
                            counter = 0;
                            if (Connection.DEBUG)
                                Log.d("sessionroommodule", "No packet over 5 seconds, reconnect!");
                            Connection.listenerObject.remoteControlInterface.reLoginFromSvr();
                            // The loop ends after one relogin request; timer stays non-null, so no
                            // later packet starts a new watchdog.
                            break;
                        }
                    }
                }
            }
        }, "DoReconnect Timer");
        timer.start();
    }

    // Walks FLV tags: 1-byte type, 3-byte size, 3-byte timestamp, 11-byte header, 4-byte previous tag size.
    private void onData(MediaData mediaData) {
        try {
            InputStream in = mediaData.read();
            // The buffer is sized from available() and filled by one read, so the loop works only
            // on the bytes returned then.
            byte[] mediaBytes = new byte[in.available()];
            in.read(mediaBytes);
            for (int i = 0; i < mediaBytes.length && isPlaying; ) {
                if (mediaBytes.length - i < 11) {
                    //Incomplete tag header, break it.
                    if (Connection.DEBUG)
                        Log.d("sessionroommodule", "Error av packet.");
                    break;
                }
                byte type = mediaBytes[i];
                // 24-bit big-endian payload size: bytes 00 01 2C give 300.
                int dataSize = ((mediaBytes[i + 1] & 0xFF) << 16) + ((mediaBytes[i + 2] & 0xFF) << 8) + (mediaBytes[i + 3] & 0xFF);
                if (dataSize > 0) {
                    // 24-bit big-endian timestamp from the three bytes after the size.
                    long ts = ((mediaBytes[i + 4] & 0xFF) << 16) + ((mediaBytes[i + 5] & 0xFF) << 8) + (mediaBytes[i + 6] & 0xFF);
                    if (mediaBytes.length - i - 11 < dataSize) {
                        //Error av packet, break it.
                        if (Connection.DEBUG)
                            Log.d("sessionroommodule", "Error av packet.");
                        break;
                    }
                    byte[] data = new byte[dataSize];
                    System.arraycopy(mediaBytes, i + 11, data, 0, dataSize);
                    // Skips the 11-byte header, the payload and the 4-byte previous-tag size: a
                    // 300-byte payload moves i forward by 315.
                    i += dataSize + 15;
                    // FLV tag type 8 is audio and 9 is video; any other type is stepped over
                    // without being handed to the player.
                    if (type == 0x08) {
                        globalTimestamp = ts;
                        audioTimestamp = ts;
                        // Each tag sets both the stream's own timestamp and the shared one, so
                        // this path ignores useGlobalTimestamp.
                        MediaDataByteArray audioData = new MediaDataByteArray(0, audioTimestamp, new ByteArray(data));
                        streamPlayer.addAudioData(audioData, 0, audioTimestamp);
                        if (Connection.DEBUG_STREAMING)
                            Log.d("sessionroommodule", "[onFlvData] audioTimestamp " + streamPlayer.publishName + ": " + audioTimestamp);
                    } else if (type == 0x09) {
                        globalTimestamp = ts;
                        videoTimestamp = ts;
                        MediaDataByteArray videoData = new MediaDataByteArray(0, videoTimestamp, new ByteArray(data));
                        streamPlayer.addVideoData(videoData, 0, videoTimestamp);
                        if (Connection.DEBUG_STREAMING)
                            Log.d("sessionroommodule", "[onFlvData] videoTimestamp " + streamPlayer.publishName + ": " + videoTimestamp);
                    }
                } else {
                    // Skip an empty tag so the loop keeps moving.
                    i += 15;
                }
            }
        } catch (IOException e) {
            // A read failure drops the rest of this FLV payload; tags already passed to the player
            // stay queued.
            e.printStackTrace();
        }
    }

}
