/*
 * Groups independent helpers for a session room: copying a stream, repositioning a whiteboard
 * image after pan and zoom, blocking HTTP POST and GET calls that return parsed JSON, splitting a
 * chat line into a ChatMessage, switching on audio effects for an audio session, and computing a
 * loudness figure. The methods share no state. Only the DEBUG flag, taken from Connection, gates
 * the verbose Log.d lines, while error logs are written regardless.
 */
package com.selmelia.sessionroommodule;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import android.annotation.TargetApi;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.text.TextUtils;
import android.util.Log;

import com.selmelia.whiteboardmodule.Components.WbImageView;
import com.selmelia.whiteboardmodule.Whiteboard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = "sessionroommodule";
    private static final boolean DEBUG = Connection.DEBUG;

    public static boolean debug = false;

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, writing only the count actually
     * read. Any exception ends the copy silently, with whatever was already written left in os.
     * Neither stream is closed here, so closing stays with the caller.
     */
    public void CopyStream(InputStream is, OutputStream os)
    {
        try {
            final int buffer_size = 1024;
            byte[] bytes = new byte[buffer_size];
            for(;;)
            {
              int count = is.read(bytes, 0, buffer_size);
              if(count == -1)
                  break;
              os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }


    //--------------------------------------------------------------------------------
    /**
     * 依白板的位移與縮放調整圖片的位置及長寬大小
     */
    public void updateWhiteboardItem(Whiteboard wb,WbImageView imgView) {



        if(wb.movingX != 0 || wb.movingY != 0 || wb.scaleOverall != 1.0){
            // When there is no pan and the scale is 1.0 the block is skipped, since the transform
            // would be the identity. Otherwise the view's offset from the whiteboard origin is
            // zoomed and then panned: with initialX 0, getLeft 20, scaleOverall 2 and movingX 10,
            // left is 10 + 40 = 50.
            int left = wb.movingX + Math.round((imgView.getLeft() - wb.initialX) * wb.scaleOverall);
            int top = wb.movingY + Math.round((imgView.getTop() - wb.initialY) * wb.scaleOverall);
            // Width and height are scaled from the view's current bounds, so a view 30 pixels wide
            // at scale 2 gets a frame 60 pixels wide.
            imgView.setFrameOverride(left, top, left + Math.round((imgView.getRight() - imgView.getLeft()) * wb.scaleOverall) , top + Math.round((imgView.getBottom() - imgView.getTop()) * wb.scaleOverall));

            wb.invalidate();
        }
    }

    /**
     * The URL goes through HostManager.local before connecting, and data is written as the raw
     * request body. Returns null for an empty body, an IOException or a JSONException.
     */
    public JSONObject httpPost(String url, String data) {
        InputStream inputStream = null;
        JSONObject jsonObject = null;
        if(DEBUG) Log.d(TAG, "httpPost serviceURL = " + url);
        if(DEBUG) Log.d(TAG, "httpPost data=" + data);


        OutputStreamWriter wr = null;

        try {
            URL serviceURL = new URL(HostManager.local(url));
            URLConnection conn = serviceURL.openConnection();
            // Output must be enabled before getOutputStream is called, and on an HTTP connection
            // this makes the request a POST.
            conn.setDoOutput(true);

            wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();

            inputStream = conn.getInputStream();

            BufferedReader in;

            in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();
            String line = "";

            while ((line = in.readLine()) != null) {
                // readLine drops line terminators, so a newline is added back to keep adjacent
                // lines apart; the JSON parser treats it as whitespace.
                buffer.append(line).append("\n");
            }
            in.close();
            // An empty response yields null
            if (!TextUtils.isEmpty(buffer.toString())) {
                jsonObject = new JSONObject(buffer.toString());

                if(DEBUG) Log.d(TAG, "json = " + jsonObject.toString());
            }
        }
        catch(IOException ex) {
            ex.printStackTrace();
            Log.e(TAG, "IOException = " + ex);
        }
        catch(JSONException ex) {
            Log.e(TAG, "JSONException = " + ex);
            ex.printStackTrace();
        }finally {
            try {
                Log.w(TAG, "finally");

                if(inputStream!=null){
                    inputStream.close();
                    wr.close();
                }
            } catch (Exception squish) {
                Log.e(TAG, "inputStream close " +squish);

            }
        }

        return jsonObject;
    }

    /**
     * Same flow as httpPost without a request body. An empty response is still handed to
     * JSONObject, which throws a JSONException that is caught, so it also ends as null.
     */
    public JSONObject httpGet(String url) {
        JSONObject jsonObject = null;
        if(DEBUG) Log.d(TAG, "httpGet serviceURL = " + url);

        try {
            URL serviceURL = new URL(HostManager.local(url));
            URLConnection conn = serviceURL.openConnection();

            BufferedReader in;
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line = "";
            while((line = in.readLine()) != null)
            {
                buffer.append(line).append("\n");
            }

            jsonObject = new JSONObject(buffer.toString());
            if(DEBUG) Log.d(TAG, "json = " + jsonObject.toString());
        }
        catch(IOException ex) {
            ex.printStackTrace();
            Log.e(TAG, "IOException = " + ex);
        }
        catch(JSONException ex) {
            ex.printStackTrace();
            Log.e(TAG, "JSONException = " + ex);
        }

        return jsonObject;
    }

    /**
     * Expects text like '<h1>guest one 10:05</h1><h3>hi</h3>'. The text after the last space
     * inside h1 becomes the time ('10:05') and the rest becomes the name ('guest one'). The
     * message is everything after h3 with closing tags removed, or after h4 when there is no h3. A
     * null or empty string, or any parse exception, yields null.
     */
    public ChatMessage parsingMessage(String string, String sn) {
        ChatMessage chatMessage = null;
        String name;
        String time;
        String message = "";
        try {
            if(!TextUtils.isEmpty(string)){
                // If either h1 tag is missing, indexOf gives -1 and substring throws, so the catch
                // leaves the result null.
                int begin = string.indexOf("<h1>") + 4;
                int end = string.indexOf("</h1>");
                name = string.substring(begin, end);
                time = name.substring(name.lastIndexOf(" ") + 1);
                name = name.substring(0, name.lastIndexOf(" "));
                if (string.indexOf("<h3>") >= 0) {
                    begin = string.indexOf("<h3>") + 4;
                    message = string.substring(begin).replaceAll("</h3>", "");
                } else if (string.indexOf("<h4>") >= 0) {
                    begin = string.indexOf("<h4>") + 4;
                    message = string.substring(begin).replaceAll("</h4>", "");
                }

                // When neither h3 nor h4 appears, the message stays empty but a ChatMessage is
                // still built.
                chatMessage = new ChatMessage(name, time, message, sn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatMessage;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing Utils instance, as
     * parsingMessage has.
     */
    public class ChatMessage {
        public String name;
        public String time;
        public String msg;
        public String clientSn;

        public ChatMessage(String n, String t, String m, String csn) {
            name = n;
            time = t;
            msg = m;
            clientSn = csn;
        }
    }

    /**
     * Tries automatic gain control, echo cancellation and noise suppression in turn on the given
     * audio session. Each is created only if the device reports it available, and a null from
     * create is only logged in debug builds, without stopping the other effects. The effect
     * objects live only in local variables.
     */
    @TargetApi(16)
    public void enableEchoCanceler(int sessionId) {
                if (AutomaticGainControl.isAvailable()){
                    AutomaticGainControl AGC = AutomaticGainControl.create(sessionId);
                    if (AGC != null) {
                        AGC.setEnabled(true);
                    }
                    else if (DEBUG)
                        Log.d(TAG, "Fail to create AutomaticGainControl.");
                }
                else if (DEBUG)
                    Log.d(TAG, "AutomaticGainControl unavailable");

                //AcousticEchoCanceler 去回保護 先檢測是否有內建AEC
                if (AcousticEchoCanceler.isAvailable()) {
                    AcousticEchoCanceler mAEC = AcousticEchoCanceler.create(sessionId);
                    if (mAEC != null) {
                        mAEC.setEnabled(true);
                    }
                    else if (DEBUG)
                        Log.d(TAG, "Fail to create AcousticEchoCanceler.");
                }
                else if (DEBUG)
                    Log.d(TAG, "AcousticEchoCanceler unavailable");

                if (NoiseSuppressor.isAvailable()) {
                    NoiseSuppressor mNS = NoiseSuppressor.create(sessionId);
                    if (mNS != null)
                        mNS.setEnabled(true);
                    else if (DEBUG)
                        Log.d(TAG, "Fail to create NoiseSuppressor.");
                }
                else if (DEBUG)
                    Log.d(TAG, "NoiseSuppressor unavailable");

    }

    // Sum of squared samples divided by the given count
    public int getVolume(int byte_count, byte[] bytes_pkg) {
        int sum = 0;
        for (byte bytes_pk : bytes_pkg) {
            sum += bytes_pk * bytes_pk;
        }
        float mean = (float) sum / byte_count;
        return (int)mean;
    }
}
