/*
 * A subclass supplies dataHandler; callers set the URL, method, parameters, listener and task id,
 * then execute the task. doInBackground opens an HttpURLConnection, sends the parameters in the
 * query or as a form body, reads the reply, fills statusCode and passes the payload to
 * dataHandler. The result and statusCode meet again in onPostExecute, which chooses success or
 * failure for the listener. statusCode and urlConn are shared between the background step and the
 * main-thread steps.
 */
package com.tutormobile.connect;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obleno.common.TutorSetting;
import com.tutormobile.utils.SDKLog;
import com.tutortool.base.StatusCode;
import com.tutortool.connect.TaskListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request on a background thread (same scheme as the push library's task). A body
 * {"status":{"code","msg"},"data":...} sets statusCode and hands data (as JSON text) to
 * dataHandler; any other body goes to dataHandler whole with a success status. The listener
 * hears the outcome on the main thread.
 */
public abstract class HttpConnectTask extends AsyncTask<Object, Integer, Object> {
    static final String TAG = "TutorApi";

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * Stays -1 unless setTaskId is called; it is copied onto statusCode before the listener hears
     * it.
     */
    private int taskId = -1;
    /**
     * Any value other than METHOD_POST sends a GET.
     */
    private int method = METHOD_POST;
    /**
     * In milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 30000;
    protected TaskListener listener;
    /**
     * Insertion order is kept, so parameters are sent in the order they were added.
     */
    protected Map<String, String> paramsMap = new LinkedHashMap<>();
    protected String url;
    protected Context context;
    protected TutorSetting setting;
    protected StatusCode statusCode;
    protected HttpURLConnection urlConn;

    public HttpConnectTask(Context context) {
        this.context = context;
        setting = TutorSetting.getInstance(context);
    }

    public abstract Object dataHandler(Object response);

    /**
     * Disconnects the connection opened by the last run, if any; doInBackground calls it in its
     * finally block on every way out.
     */
    public void shutdownNow() {
        if (urlConn != null) {
            urlConn.disconnect();
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        Object result = null;
        try {
            // A task cancelled before it starts opens no connection.
            if (isCancelled()) {
                return null;
            }
            boolean post = method == METHOD_POST;
            // For a GET the parameters go into the query and the full address passes through
            // HostManager.local; for a POST only the bare URL does.
            urlConn = (HttpURLConnection) new URL(HostManager.local(post ? url : url + paramsToGetString())).openConnection();
            urlConn.setReadTimeout(TIME_OUT);
            urlConn.setConnectTimeout(TIME_OUT);
            // Only the URL without parameters is logged.
            SDKLog.i(TAG, getClass().getSimpleName() + (post ? ": httpPost:" : ": httpGet:") + url);
            if (post) {
                urlConn.setRequestMethod("POST");
                urlConn.setDoOutput(true);
                urlConn.setUseCaches(false);
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = urlConn.getOutputStream();
                // The same parameter text as a GET query, written as UTF-8 form data.
                out.write(paramsToString().getBytes("UTF-8"));
                out.close();
            }
            int responseCode = urlConn.getResponseCode();
            // Checked again after the reply arrives, so a task cancelled mid-request does not run
            // dataHandler.
            if (isCancelled()) {
                return null;
            }
            // Any code other than 200 is reported as CODE_NOT_FOUND, so a 500 reply reaches the
            // listener as 404 "connect not found".
            if (responseCode != HttpURLConnection.HTTP_OK) {
                statusCode = new StatusCode(context).set(StatusCode.CODE_NOT_FOUND, "connect not found");
                return null;
            }
            String text = readInputStream(urlConn.getInputStream());
            StatusCode status = null;
            String data = null;
            try {
                // Every RuntimeException here leaves status null: a body that is not JSON, is not
                // an object, or lacks a status object or its code. For the body [1,2],
                // getAsJsonObject throws and the raw text goes to dataHandler with a success code.
                JsonObject body = new JsonParser().parse(text).getAsJsonObject();
                JsonObject s = body.getAsJsonObject("status");
                JsonElement msg = s.get("msg");
                status = new StatusCode(context).set(s.get("code").getAsInt(),
                        msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                // A missing or null data field becomes the four-letter text null.
                data = String.valueOf(body.get("data"));
            } catch (RuntimeException e) {
                // not the status/data form
            }
            statusCode = status != null ? status : new StatusCode(context).success();
            SDKLog.d(TAG, "code=" + statusCode.code + " msg=" + statusCode.msg);
            // dataHandler runs even for a failing server code, but onPostExecute then reports a
            // failure and drops its result.
            result = dataHandler(status != null ? data : text);
        } catch (SocketTimeoutException e) {
            statusCode = new StatusCode(context).set(StatusCode.CODE_TIME_OUT, "connect time out");
        } catch (IOException e) {
            // Any other I/O failure becomes CODE_EXCEPTION carrying the exception's message.
            statusCode = new StatusCode(context).exception(e.getMessage());
            SDKLog.e(TAG, "IOException:" + e);
        } finally {
            shutdownNow();
        }
        return result;
    }

    @Override
    protected void onCancelled(Object result) {
        if (statusCode == null) {
            statusCode = new StatusCode(context);
        }
        // Code -1 marks cancellation, whatever status the run had reached.
        statusCode.code = -1;
        if (listener != null) {
            listener.onTaskFailed(taskId, statusCode);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener == null) {
            return;
        }
        statusCode.taskId = taskId;
        // Success needs both a server success code and a non-null result.
        if (result != null && statusCode.isSuccess()) {
            listener.onTaskSuccess(taskId, result, statusCode);
        } else {
            // A success code with no result means dataHandler returned null, which is reported as
            // CODE_JSON_PARSER_ERROR (-2).
            if (statusCode.isSuccess()) {
                statusCode.set(StatusCode.CODE_JSON_PARSER_ERROR, "json parser error");
            }
            SDKLog.d(TAG, "onTaskFailed: " + statusCode.code);
            listener.onTaskFailed(taskId, statusCode);
        }
    }

    private static String readInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns 0 or -1; the bytes are decoded only at the end, so a UTF-8
        // character split between reads stays whole.
        for (int n; (n = is.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        is.close();
        return bytes.toString("UTF-8");
    }

    /**
     * A second call with the same name replaces the earlier value.
     */
    public void addParams(String name, String value) {
        paramsMap.put(name, value);
    }

    public String paramsToGetString() {
        String params = paramsToString();
        // No parameters give an empty string, so the URL gets no bare "?".
        return params.isEmpty() ? "" : "?" + params;
    }

    /**
     * name=value pairs joined by '&', written as given (values are sent already encoded) with all
     * whitespace removed.
     */
    public String paramsToString() {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> param : paramsMap.entrySet()) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(param.getKey()).append('=').append(param.getValue());
        }
        // Example: a=1 followed by b="x y" gives a=1&b=xy.
        return params.toString().replaceAll("\\s", "");
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }
}
