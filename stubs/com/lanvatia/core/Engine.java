// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreLaunchParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One recording at a time from the microphone (16 kHz mono 16-bit), saved as a WAV file and
 * scored against the request's refText: the recording from its first voiced 20 ms frame to its
 * end is shared among the words by their letters, and a word scores the share of voiced frames in
 * its slice (80% voiced gives 100). accuracy is the words' mean, integrity the share of words
 * scoring 60 or more, fluency how near the voiced time comes to 350 ms a word;
 * overall = 0.6 accuracy + 0.2 integrity + 0.2 fluency. No audio gives an "error" result.
 */
public class Engine {
    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50;
    private static final int VOICED_RMS = 500;
    private volatile boolean running;

    public long getPointer() { return System.identityHashCode(this); }

    public boolean isRunning() { return running; }

    public void destory() { stop(); }

    void start(CoreLaunchParam param, OnLaunchProcessListener listener, File dir) throws JSONException {
        JSONObject params = new JSONObject(param.getCoreLaunchParams());
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(RATE, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        recorder.startRecording();
        running = true;
        listener.onBeforeLaunch(0);
        Thread thread = new Thread(() -> {
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            short[] chunk = new short[RATE / 10];
            long begin = System.currentTimeMillis();
            long total = 0;
            while (running) {
                int n = Math.max(0, recorder.read(chunk, 0, chunk.length));
                double squares = 0;
                for (int i = 0; i < n; i++) {
                    pcm.write(chunk[i]);
                    pcm.write(chunk[i] >> 8);
                    squares += chunk[i] * chunk[i];
                }
                total += n;
                if (param.isSoundIntensityEnable()) {
                    listener.onRealTimeVolume(n == 0 ? 0 : Math.sqrt(squares / n));
                }
                // A microphone without an audio clock (that does not block) is read at the pace of real time.
                long ahead = begin + total * 1000 / RATE - System.currentTimeMillis();
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            recorder.stop();
            recorder.release();
            try {
                File file = new File(dir, System.currentTimeMillis() + ".wav");
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(wavHeader(pcm.size()));
                    pcm.writeTo(out);
                }
                listener.onAfterLaunch(5, new JsonResult(score(params, pcm.toByteArray(), file.getAbsolutePath())), new RecordFile(file));
            } catch (IOException | JSONException e) {
                listener.onError(CoreService.ENGINE_NOT_AVAILABLE, new com.lanvatia.cube.util.constant.ErrorCode.ErrorMsg(CoreService.ENGINE_NOT_AVAILABLE, String.valueOf(e)));
            }
        });
        thread.start();
    }

    void stop() {
        running = false;
    }

    static String score(JSONObject params, byte[] pcm, String audioPath) throws JSONException {
        JSONObject request = params.getJSONObject("request");
        String[] words = request.optString("refText").trim().split("\\s+");
        JSONObject out = new JSONObject().put("params", params);
        if (request.optInt("attachAudioUrl") == 1) {
            out.put("audioUrl", audioPath);
        }
        int frames = pcm.length / 2 / FRAME;
        if (frames == 0 || words[0].isEmpty()) {
            return out.put("error", "no audio").toString();
        }
        boolean[] voiced = new boolean[frames];
        int first = -1, voicedCount = 0, letters = 0;
        for (int f = 0; f < frames; f++) {
            voiced[f] = rms(pcm, f * FRAME, FRAME) > VOICED_RMS;
            voicedCount += voiced[f] ? 1 : 0;
            first = first < 0 && voiced[f] ? f : first;
        }
        for (String word : words) {
            letters += Math.max(1, word.replaceAll("\\W", "").length());
        }
        JSONArray details = new JSONArray();
        double at = first < 0 ? frames : first, sum = 0;
        int complete = 0;
        for (String word : words) {
            double end = at + (frames - (first < 0 ? frames : first)) * (double) Math.max(1, word.replaceAll("\\W", "").length()) / letters;
            int from = (int) at, to = (int) end, v = 0;
            for (int f = from; f < to; f++) {
                v += voiced[f] ? 1 : 0;
            }
            int score = to > from ? (int) Math.min(100, Math.round(125.0 * v / (to - from))) : 0;
            details.put(new JSONObject().put("word", word).put("score", score));
            sum += score;
            complete += score >= 60 ? 1 : 0;
            at = end;
        }
        double expected = words.length * 350 / 20.0;
        int accuracy = (int) Math.round(sum / words.length);
        int integrity = 100 * complete / words.length;
        int fluency = (int) Math.round(100 * Math.min(voicedCount, expected) / Math.max(voicedCount, expected));
        JSONObject result = new JSONObject().put("overall", (int) Math.round(0.6 * accuracy + 0.2 * integrity + 0.2 * fluency))
                .put("accuracy", accuracy).put("integrity", integrity).put("fluency", fluency)
                .put("rank", request.optInt("rank", 100)).put("details", details);
        return out.put("result", result).toString();
    }

    /** Root mean square of n 16-bit little-endian samples from sample index start. */
    private static double rms(byte[] pcm, int start, int n) {
        double sum = 0;
        for (int i = start; i < start + n; i++) {
            double s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += s * s;
        }
        return n == 0 ? 0 : Math.sqrt(sum / n);
    }

    private static byte[] wavHeader(int dataBytes) {
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(36 + dataBytes)
                .put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(2 * RATE)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataBytes).array();
    }
}
