/*
 * Records microphone audio on a background thread, encodes it with FFmpegNDK's Nellymoser encoder
 * in 512-byte chunks and writes the encoded output to filePath. It plays such a file back on
 * another thread by decoding it in 1024-byte chunks into an AudioTrack. Volume levels and
 * completion are reported through TestResultInterface. The start methods set a flag and launch a
 * thread, and the stop methods clear it; each thread checks its flag once per loop pass. Each
 * thread assigns the shared audioNdkContext field when it starts and releases it when it ends.
 */
package com.selmelia.sessionroommodule.DeviceTest;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.FFmpegNDK;
import com.selmelia.sessionroommodule.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;

public class AudioTest {
    private static final String TAG = "sessionroommodule";

    private AudioTrack trackplayer;
    private AudioRecord audioRecord;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * At 44100 Hz mono 16-bit, 12288 bytes is 6144 samples, about 139 ms of audio per read.
     */
    private int minBufSize = 12288;
    private int sampleRate = 44100;
    private boolean isRecording;
    private volatile boolean isPlaying;
    private TestResultInterface testResultInterface;
    private Thread recordThread;
    private Thread playThread;
    public String filePath;
    private ByteBuffer audioNdkContext;
    private Utils utils = new Utils();
    private final int AV_CODEC_ID_NELLYMOSER = 86050;

    public AudioTest(Context context, String filePath, TestResultInterface testResultInterface){
        this.filePath = filePath;
        this.testResultInterface = testResultInterface;

        if (minBufSize < 2000)
            minBufSize = 3584;
        // 初始化
        FFmpegNDK.init();

        // When Bluetooth A2DP output is on, the constructor switches to communication mode and
        // starts SCO, so that audio goes through the Bluetooth headset's voice link. The
        // constructor without a Context does no routing.
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        if (am.isBluetoothA2dpOn()) {
            if(Connection.DEBUG)
                Log.d(TAG, "startBluetoothSco");
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
        }
    }

    public AudioTest(String filePath, TestResultInterface testResultInterface){
        this.filePath = filePath;
        this.testResultInterface = testResultInterface;

        if (minBufSize < 2000)
            minBufSize = 3584;
        // 初始化
        FFmpegNDK.init();
    }

    /**
     * Records for at most the given number of seconds, or until stopRecord is called. The
     * no-argument form keeps recordLength at -1 and runs until stopRecord.
     */
    public void startRecord(int second){
        isRecording = true;
        recordThread =  new Thread(new RecordThread(second));
        recordThread.start();
    }

    public void startRecord(){
        isRecording = true;
        recordThread =  new Thread(new RecordThread());
        recordThread.start();
    }

    public void startPlay(){
        isPlaying = true;
        playThread =  new Thread(new PlayThread());
        playThread.start();
    }

    public void stopRecord(){
        isRecording = false;
    }

    /**
     * Clearing isPlaying stops the playback loop before its next chunk. Nulling trackplayer makes
     * the next PlayThread build and start a fresh track instead of flushing this one.
     */
    public void stopPlay(){
        isPlaying = false;
        trackplayer.flush();
        trackplayer.stop();
        trackplayer = null;
    }

    private class RecordThread implements Runnable {
        private int recordLength = -1;
        public RecordThread() {}
        public RecordThread(int recordLength) {
            this.recordLength = recordLength;
        }

        @Override
        public void run() {
            long startTime = new Date().getTime();
            long endTime = startTime;

            // The recorder's internal buffer is four times the read size: 4 × 12288 = 49152 bytes.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, channelConfig, audioFormat, minBufSize * 4);
            audioRecord.startRecording();

            audioNdkContext = FFmpegNDK.encodeNdkContextInit(AV_CODEC_ID_NELLYMOSER);

            DataOutputStream voice2file = null;

            // If the file cannot be opened, the exception is swallowed and voice2file stays null.
            // Recording and volume reporting still run, but nothing is written.
            try {
                File file = new File(filePath);

                voice2file = new DataOutputStream(
                        new BufferedOutputStream(
                                new FileOutputStream(
                                        file
                                )
                        )
                );

            } catch (IOException e) {
            }
            // 每次以 512 byte 切割交給 FFmpeg nelly moser audioencode
            while ((isRecording) && (endTime - startTime < (recordLength * 1000) || recordLength == -1)) {
                // The loop runs while isRecording holds and either the limit is -1 or elapsed time
                // is under the limit. For example, startRecord(3) stops once 3000 ms have passed.
                // Time is checked only after a full read and encode, so the last pass can run past
                // the limit.
                byte[] audioData = new byte[minBufSize];
                // 讀取麥克風資料並回報音量
                int nowReadSize = audioRecord.read(audioData, 0, audioData.length);
                // Volume is computed from nowReadSize bytes. The encoder below still takes all
                // minBufSize bytes, and any bytes the read did not fill are zero because audioData
                // is newly allocated each pass.
                if(testResultInterface != null)
                    testResultInterface.audioVolume(utils.getVolume(nowReadSize, audioData));

                // 12288 / 512 gives 24 full chunks. A shorter tail is zero-padded: a 1000-byte
                // buffer would give chunks of 512 and 488 bytes, the second padded with 24 zeros.
                for(int i = 0; i < Math.ceil(minBufSize / 512.0f); i++){
                    byte[] newData = null;
                    if(minBufSize - i * 512 < 512){
                        byte[] srcData = Arrays.copyOfRange(audioData, i * 512, minBufSize);
                        newData = new byte[512];
                        System.arraycopy(srcData, 0, newData, 0, srcData.length);
                    } else {
                        newData = Arrays.copyOfRange(audioData, i * 512, (i + 1) * 512);
                    }
                    // The output buffer is twice the input size, 1024 bytes per 512-byte chunk.
                    ByteBuffer fileBuff = ByteBuffer.allocateDirect(newData.length * 2);
                    byte[] fileBuffArr = FFmpegNDK.audioencode(audioNdkContext, newData, fileBuff, sampleRate);
                    if (voice2file != null) {
                        try {
                            // The encoded frames are appended back to back with no header, so the
                            // file can only be read by the matching decoder in PlayThread.
                            voice2file.write(fileBuffArr, 0, fileBuffArr.length);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                endTime = new Date().getTime();
            }
            // The flag is reset here so that recordings which ended by time limit also show as
            // stopped.
            isRecording = false;
            // The file is closed before the callback, so recordFinish sees a complete file.
            if (voice2file != null)
                try {
                    voice2file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            audioRecord.stop();
            audioRecord.release();
            FFmpegNDK.NdkContextRelease(audioNdkContext);
            if(testResultInterface != null)
                testResultInterface.recordFinish();

            if(Connection.DEBUG)
                Log.d(TAG, "Record finish");
        }
    }

    private class PlayThread implements Runnable {
        @Override
        public void run() {
            File file = new File(filePath);
            // The whole file is read into memory; its length is cast to int.
            int musicLength = (int) (file.length());
            byte[] music = new byte[musicLength];

            // 初始化 decode context
            audioNdkContext = FFmpegNDK.NdkContextInit(AV_CODEC_ID_NELLYMOSER);

            // An existing track is flushed and reused. Otherwise a new stream-mode track with a
            // buffer of 2 × 12288 = 24576 bytes is created and started.
            AudioTrack track = trackplayer;
            if (track == null) {
                track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufSize * 2,
                        AudioTrack.MODE_STREAM);
                trackplayer = track;
                track.play();
            } else {
                track.flush();
            }

            try {
                InputStream is = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                // A single read call is made; any bytes it does not fill stay zero.
                bis.read(music, 0, music.length);
                bis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A chunk is decoded only if it ends strictly before the end of the file. For a
            // 5000-byte file, chunks start at 0, 1024, 2048 and 3072, and the last 904 bytes are
            // not played.
            for (int i = 0; ((i + 1024) < music.length) && (isPlaying); i += 1024) {
                byte[] newBuff = Arrays.copyOfRange(music, i, i + 1024);
                // The decode buffer is ten times the input size, 10240 bytes. buf_size says how
                // much of it holds PCM.
                ByteBuffer buff = ByteBuffer.allocateDirect(newBuff.length * 10);
                int buf_size = FFmpegNDK.audiodecode(audioNdkContext, newBuff, buff, 44100, sampleRate);
                byte[] tempADecodeData = Arrays.copyOfRange(buff.array(), 0, buf_size);
                track.write(tempADecodeData, 0, tempADecodeData.length);
            }
            // The decode context is released, and the flag cleared, before playFinish is reported.
            FFmpegNDK.NdkContextRelease(audioNdkContext);
            isPlaying = false;
            if(testResultInterface != null)
                testResultInterface.playFinish();

            if(Connection.DEBUG)
                Log.d(TAG, "Play finish");
        }
    }
}
