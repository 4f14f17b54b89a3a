/*
 * Decodes AAC audio packets with the platform MediaCodec decoder and plays the PCM output through
 * the inherited track player. setCodec() reads the sample rate from the first packet, sets up the
 * player and codec, and starts the output thread once. After that, decode() strips each packet's
 * two-byte header and queues the payload with its timestamp. AudioOutputWorker drains decoded
 * buffers on its own thread until isPlaying turns false, and release() waits for that thread
 * before stopping the codec.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class AACDecoder extends AudioDecoder {

    private Thread outputThread;
    private long audioTimeStamp=0;
    private MediaCodec audioCodec;
    private ByteBuffer[] outputBuffers;
    private ByteBuffer[] inputBuffers;
    /**
     * Standard AAC sampling-frequency table, indexed by the 4-bit frequency index of the
     * AudioSpecificConfig.
     */
    private int[] sampleRateFrequencies = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};
    private StreamPlayer streamPlayer;

    public AACDecoder(StreamPlayer streamPlayer) {
        this.streamPlayer = streamPlayer;
        outputThread = new Thread(new AudioOutputWorker(),"AAC Output");
    }

    @Override
    protected void setCodec(byte[] firstBuffer) {
        // Only the first call sets things up, so the output thread is started just once; a Thread
        // cannot be started twice.
        if(audioCodec == null) {
            // Joins bytes 2 and 3 into 16 bits, and bits 7 to 10 give the frequency index; e.g.
            // 0x12 0x10 gives 0x1210, shifted by 7 is 36, masked is 4, so 44100 Hz.
            int temp = firstBuffer[2] << 8 & 0xff00 | firstBuffer[3] & 0xff;
            initialTrackPlayer(sampleRateFrequencies[(temp >> 7) & 0x0000000f], true,false);
            setAudioCodec(sampleRateFrequencies[(temp >> 7) & 0x0000000f], firstBuffer);
            outputThread.start();
        }
    }

    @Override
    protected boolean isSampleRateChanged(byte[] buf) { return false;  }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void decode(byte[] buffer, int rTime, long timestamp) {
        // Sequence headers only carry config, which setAudioCodec already passed as csd-0, so they
        // are not fed as audio.
        if(buffer[1] == 0)  // AACPacketType = 0 (AACSequenceHeader), do nothing here
        {
            return;
        }
        byte[] newBuffer = Arrays.copyOfRange(buffer, 2, buffer.length);
        int inputIndex;
        // Polls without waiting until an input buffer frees up; if isPlaying turns false first,
        // the packet is dropped.
        do{
            inputIndex = audioCodec.dequeueInputBuffer(0);
            if (inputIndex >= 0) {
                break;
            }
        }while(isPlaying);

        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputIndex];
            inputBuffer.clear();
            inputBuffer.put(newBuffer);
            // A timestamp of -1 means the packet has none, so the shared audio clock is advanced
            // by the packet's relative time instead.
            if (timestamp != -1) //use timestamp in audio packets if timestamp is available
                streamPlayer.audioTimestamp = timestamp;
            else
                streamPlayer.audioTimestamp += rTime;    //otherwise increase the audio timestamp
            audioCodec.queueInputBuffer(inputIndex, 0, newBuffer.length, streamPlayer.audioTimestamp, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void release() {
        try
        {
            // Waits up to 2 seconds for the output thread to leave its loop, so it is not
            // dequeuing from a codec being stopped.
            outputThread.join(2000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        if(audioCodec!=null) {
            audioCodec.stop();
            audioCodec.release();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean setAudioCodec(int samplerate, byte[] firstBuffer)
    {
        try{
            audioCodec = MediaCodec.createDecoderByType("audio/mp4a-latm");
        }catch (IOException e){
            e.printStackTrace();
        }

        // Configured for one channel at the rate read from the first packet; any later format
        // change is applied by the output worker.
        MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", samplerate, 1);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1024);
        // csd-0 is only supplied when the first packet is a sequence header, whose bytes 2 and 3
        // are the two-byte AudioSpecificConfig.
        if( firstBuffer[1] == 0) //AACPacketType = 0 (AACSequenceHeader)
        {
            byte[] audioSpecificConfig = { firstBuffer[2], firstBuffer[3] };
            ByteBuffer csd0 = ByteBuffer.wrap(audioSpecificConfig);
            mediaFormat.setByteBuffer("csd-0", csd0);
        }
        audioCodec.configure(mediaFormat, null, null, 0);
        audioCodec.start();
        // The buffer arrays are fetched after start(); decode() and the worker index them by the
        // ids the codec returns.
        outputBuffers = audioCodec.getOutputBuffers();
        inputBuffers = audioCodec.getInputBuffers();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void clearBuffer(){
        // Drops data queued in both codec and player; the worker catches the IllegalStateException
        // this can cause mid-dequeue.
        audioCodec.flush();
        trackplayer.flush();
    }

    @Override
    public void pause(){
        isPause = true;
        trackplayer.pause();
    }

    @Override
    public void resume(){
        isPause = false;
        trackplayer.play();
    }

    private class AudioOutputWorker implements Runnable{
        MediaCodec.BufferInfo bufferInfo;
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            while (isPlaying) {
                bufferInfo = new MediaCodec.BufferInfo();
                int outputIndex = -1;
                try {
                    // If the call throws, outputIndex stays -1, which equals INFO_TRY_AGAIN_LATER,
                    // so that round does nothing.
                    outputIndex = audioCodec.dequeueOutputBuffer(bufferInfo, 0);
                } catch (IllegalStateException e) {
                    // the codec may be flushed from another thread; skip this round
                }
                switch (outputIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        outputBuffers = audioCodec.getOutputBuffers();
                        break;

                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat outputformat = audioCodec.getOutputFormat();
                        // Matches the player rate to the rate the decoder actually reports, which
                        // can differ from the one configured.
                        trackplayer.setPlaybackRate(outputformat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                        break;

                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    default:

                        ByteBuffer buffer = outputBuffers[outputIndex];
                        // Restricts the buffer to the valid region reported in bufferInfo before
                        // copying it out.
                        buffer.position(bufferInfo.offset);
                        buffer.limit(bufferInfo.offset + bufferInfo.size);

                        byte[] tempbuffer = new byte[bufferInfo.size];
                        buffer.get(tempbuffer);
                        buffer.clear();

                        trackplayer.write(tempbuffer, 0, tempbuffer.length);
                        // Hands the buffer back so the codec can reuse it; without this it runs
                        // out of output buffers.
                        audioCodec.releaseOutputBuffer(outputIndex, false);

                        break;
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
        }
    }

}
