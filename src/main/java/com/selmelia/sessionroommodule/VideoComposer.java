/*
 * Builds a nested map describing one recorded session (output folder and layout, input recordings
 * with start times, timed material paths and session parameters) and posts it as JSON to a
 * composer service, reporting the outcome to delegate. The constructor leaves the object Inited.
 * start sets the session identifiers and starts the clock, after which setInputFileStartTime and
 * addMaterial record entries. composeVideo then fixes the duration and sends the request
 * asynchronously. stop clears the recorded entries so a new start can follow, while close empties
 * the map for good.
 */
package com.selmelia.sessionroommodule;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class VideoComposer {
    private static final String TAG = "sessionroommodule";
    public static final String INNER_TAG =
            "[" + VideoComposer.class.getSimpleName() + "] ";
    private static final boolean DEBUG = Connection.DEBUG;

    private Context context = null;
    /**
     * Static, so one client and its response timeout are shared by every VideoComposer instance.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    private HashMap<String, Object> data = null;

    /**
     * These lists are the same objects stored inside data, so adding to them changes the posted
     * payload; stop clears them in place to keep that link.
     */
    private ArrayList<HashMap<String, Object>> inputFiles = null;
    private ArrayList<HashMap<String, Object>> materialsFilePath = null;

    /**
     * Wall-clock milliseconds taken in start; material times and the measured duration count from
     * it.
     */
    private long startSystemTime = 0;
    private boolean isFirstMaterial = true;

    /**
     * When non-zero, composeVideo uses this frozen value instead of the time elapsed at compose
     * time.
     */
    private long forceDuration = 0;

    private enum State {
        State_Inited,
        State_Started,
        State_Stopped,
        State_Closed,
    }

    protected State state = State.State_Closed;

    public VideoComposer(Context ctx) {
        context = ctx;

        HashMap<String, Object> customParams = new HashMap<String, Object>();

        HashMap<String, Object> outputFile = new HashMap<String, Object>();
        // Placeholder path that start replaces; the 1on1 layout is kept.
        outputFile.put("FilePath", "tutormeet_videocomposer/sampleOutput/");
        outputFile.put("Layout", "1on1");

        inputFiles = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> materials = new HashMap<String, Object>();
        materialsFilePath = new ArrayList<HashMap<String, Object>>();
        materials.put("FilePath", materialsFilePath);

        this.data = new HashMap<String, Object>();
        data.put("OutputFile", outputFile);
        data.put("InputFiles", inputFiles);
        data.put("Materials", materials);
        data.put("CustomParams", customParams);

        state = State.State_Inited;
    }

    public boolean start(String recordingHost,
                         String videoComposerHost,
                         String sessionRoomId,
                         String sessionSn) {
        // Only Closed is rejected, so start also works after stop, or again while Started,
        // overwriting the session values.
        if (state == State.State_Closed)
            return false;

        printDebugString("start");

        this.videoComposerHost = videoComposerHost;
        this.sessionRoomId = sessionRoomId;
        this.sessionSn = sessionSn;

        HashMap<String, Object> outputFile = ((HashMap<String, Object>)this.data.get("OutputFile"));
        // sessionSn needs at least six characters or substring throws out of start. With sessionSn
        // 1234567890 and room R9 the path is /tutormeet_videocomposer/video_123456/R9_1234567890/.
        outputFile.put("FilePath", String.format("/tutormeet_videocomposer/video_%s/%s_%s/",
                sessionSn.substring(0, 6), sessionRoomId, sessionSn));

        ((HashMap<String, Object>)this.data.get("CustomParams")).put("RecordingHost", recordingHost);
        ((HashMap<String, Object>)this.data.get("CustomParams")).put("SessionRoomId", sessionRoomId);
        ((HashMap<String, Object>)this.data.get("CustomParams")).put("SessionSn", sessionSn);

        startSystemTime = System.currentTimeMillis();

        state = State.State_Started;

        return true;
    }

    /**
     * Resets the session fields, clock and forced duration and empties both lists, but OutputFile
     * and CustomParams keep their entries until the next start overwrites them.
     */
    public boolean stop() {
        if (state == State.State_Closed)
            return false;

        printDebugString("stop");

        videoComposerHost = "";
        sessionRoomId = "";
        sessionSn = "";
        inputFiles.clear();
        materialsFilePath.clear();
        startSystemTime = 0;
        isFirstMaterial = true;
        forceDuration = 0;

        state = State.State_Stopped;

        return true;
    }

    /**
     * stop runs while the state is not yet Closed, so its reset takes effect. After this, start
     * and stop both return false.
     */
    public boolean close() {
        printDebugString("close");

        stop();

        data.clear();
        delegate = null;

        state = State.State_Closed;

        context = null;

        return true;
    }

    public boolean started() {
        if (state == State.State_Started)
            return true;
        else
            return false;
    }

    /**
     * Updates the StartTime of the entry whose path matches exactly, or appends one, so repeated
     * calls for one name never add duplicates. For name cam1, room R9 and sessionSn 1234567890 the
     * path is /tutormeet_recording/video_123456/R9_1234567890/1234567890_cam1.
     */
    public boolean setInputFileStartTime(String name, long startTime) {
        if (state == State.State_Started) {

            printDebugString("setInputFileStartTime " + name + ", " + startTime);

            boolean found = false;
            String inputFilePath = String.format("/tutormeet_recording/video_%s/%s_%s/%s_%s",
                    sessionSn.substring(0, 6), sessionRoomId, sessionSn, sessionSn, name);

            for (HashMap<String, Object> inputFile : inputFiles) {
                if (inputFile.containsKey("FilePath")) {
                    if (inputFile.get("FilePath").equals(inputFilePath)) {
                        inputFile.put("StartTime", getFormatedTime(startTime));
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                HashMap<String, Object> inputFile = new HashMap<String, Object>();
                inputFile.put("FilePath", inputFilePath);
                inputFile.put("StartTime", getFormatedTime(startTime));

                inputFiles.add(inputFile);
            }

            return true;
        }

        return false;
    }

    public boolean addMaterial(String path) {
        if (state == State.State_Started) {
            printDebugString("addMaterial: " + path);

            HashMap<String, Object> materialFile = new HashMap<String, Object>();
            materialFile.put("Path", path);

            if (isFirstMaterial) {
                // The first material is pinned to time 0 however late it arrives. A Long is stored
                // because setDuration casts the value back to long, which unboxes only a Long.
                materialFile.put("Time", Long.valueOf(0));
                isFirstMaterial = false;
            }
            else
                materialFile.put("Time", System.currentTimeMillis() - startSystemTime);

            materialsFilePath.add(materialFile);

            return true;
        }

        return false;
    }

    /**
     * Caps the duration at 60000 ms and stores it as a number on OutputFile and as text on each
     * input file. Materials starting after it are removed: for 75000, inputs get 00:01:00.000 and
     * a material at 61000 is dropped, while one at exactly 60000 stays.
     */
    private boolean setDuration(long duration) {
        if (state != State.State_Started)
            return false;

        printDebugString("setDuration: " + duration);

        long finalDuration = duration;
        if (duration > 60 * 1000)
            finalDuration = 60 * 1000;

        printDebugString("final duration: " + finalDuration);

        ((HashMap<String, Object>)this.data.get("OutputFile")).put(
                "Duration", finalDuration);

        for (HashMap<String, Object> inputFile : inputFiles) {
            inputFile.put("Duration", getFormatedTime(finalDuration));
        }

        Iterator<HashMap<String, Object>> itr = materialsFilePath.iterator();
        while (itr.hasNext()) {
            HashMap<String, Object> material = itr.next();
            if ((long) material.get("Time") > finalDuration) {
                printDebugString("remove material:" + material.get("Path") + ", " + material.get("Time"));
                itr.remove();
            }
        }

        return true;
    }

    /**
     * Not guarded by state. composeVideo later passes this value through the same 60000 ms cap.
     */
    public long forceDuration() {
        forceDuration = System.currentTimeMillis() - startSystemTime;
        return forceDuration;
    }

    /**
     * Returns true once sending has been attempted, and the outcome arrives later through
     * delegate. Only the result values success and fail reach the delegate; a malformed response
     * is only logged.
     */
    public boolean composeVideo() {
        if (state != State.State_Started)
            return false;

        printDebugString("composeVideo start");

        if (forceDuration != 0)
            setDuration(forceDuration);
        else
            setDuration(System.currentTimeMillis() - startSystemTime);

        try {
            String url = "https://VIDEO_COMPOSER_HOST:3000/videocomposer/generate";

            url = url.replace("VIDEO_COMPOSER_HOST", videoComposerHost);

            // JSONObject converts the nested HashMaps and ArrayLists in data into JSON objects and
            // arrays.
            JSONObject jsonObject = new JSONObject(this.data);
            String jsonString = jsonObject.toString();

            printDebugString("[Http Post] " + url + ", " + jsonString);

            StringEntity entity = new StringEntity(jsonString);

            httpClient.setResponseTimeout(60 * 1000);

            httpClient.post(context, HostManager.local(url), entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // With no delegate the response is ignored entirely.
                    if (delegate != null) {
                        printDebugString("[Http Post] onSuccess: " + statusCode + ", " + response.toString());
                        try {
                            String result = (String) response.get("result");
                            JSONObject customParams = response.getJSONObject("customParams");
                            if (result.equals("success")) {
                                String outputFileName = (String) response.get("data");

                                String recordingHost = (String)customParams.get("RecordingHost");
                                String sessionRoomId = (String)customParams.get("SessionRoomId");
                                String sessionSn = (String)customParams.get("SessionSn");
                                // The link is built from the customParams echoed back in the
                                // response rather than from this object's fields, which stop may
                                // have cleared before the response arrives.
                                String url = "http://RECORDING_HOST:81/ComposerVideo.php?rec_date=REC_DATE&session_sn=SESSION_SN&recording=RECORDING";
                                url = url.replace("RECORDING_HOST", recordingHost);
                                url = url.replace("REC_DATE", "video_" + sessionSn.substring(0,6));
                                url = url.replace("SESSION_SN", sessionRoomId + "_" + sessionSn);
                                // Strips the extension, so out.mp4 becomes out. A name without a
                                // dot makes substring throw, and the catch absorbs it without
                                // calling the delegate.
                                url = url.replace("RECORDING", outputFileName.substring(0, outputFileName.lastIndexOf('.')));

                                printDebugString("didFinishVideoComposing: success, " + url);

                                delegate.didFinishVideoComposing(true, url);
                            }
                            else if (result.equals("fail")) {
                                String reason = (String)response.get("reason");
                                printDebugString("didFinishVideoComposing: fail, " + response.toString());
                                delegate.didFinishVideoComposing(false, reason);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (delegate != null) {
                        printDebugString("[Http Post] onFailure: " + statusCode + ", " + responseString);
                        delegate.didFinishVideoComposing(false, "http error");
                    }
                }
            });
        }
        catch (Exception e) {

            e.printStackTrace();

            if (delegate != null) {
                printDebugString("[Http Post] onFailure: " + e.toString());
                delegate.didFinishVideoComposing(false, "http error");
            }
        }

        return true;
    }

    /**
     * Splits milliseconds into fields, with hours wrapping at 24: 3723456 gives 01:02:03.456.
     */
    private String getFormatedTime(long time) {
        final int mSec = (int)(time % 1000);
        final int sec = (int)(time / 1000) % 60;
        final int min = (int)((time / (1000 * 60)) % 60);
        final int hr = (int)((time / (1000 * 60 * 60)) % 24);

        return String.format("%02d:%02d:%02d.%03d", hr, min, sec, mSec);
    }

    private void printDebugString(String str) {
        if (DEBUG)
            Log.d(TAG, INNER_TAG + str);
    }

    public VideoComposerInterface delegate;

    /**
     * Set by start and reset to empty strings by stop; setInputFileStartTime reads them, so it
     * depends on a prior start.
     */
    private String videoComposerHost = "";
    private String sessionRoomId = "";
    private String sessionSn = "";
}
