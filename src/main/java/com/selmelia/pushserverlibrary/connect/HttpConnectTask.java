/*
 * Base for HTTP requests run as an AsyncTask. A subclass sets the URL and parameters and supplies
 * dataHandler, and the caller sets a listener and task id. execute runs doInBackground on a worker
 * thread, which opens a GET or POST, reads a 200 body, splits a status/data envelope with
 * parserRespone and converts the data through dataHandler. statusCode then carries the outcome to
 * onPostExecute or onCancelled, which pass it to the listener with taskId.
 */
package com.selmelia.pushserverlibrary.connect;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmelia.pushserverlibrary.base.PushSetting;
import com.selmelia.pushserverlibrary.utils.SDKLog;
import com.ralbevo.androidcore.apisdk.http.Entry;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HttpConnectTask extends AsyncTask<Object, Integer, Object> {
    static final int DEFAULT_TASK_ID = -1;
    static final String TAG = "TutorApi";

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private int taskId = DEFAULT_TASK_ID;
    protected TaskListener listener;
    /**
     * Requests use GET unless setMethod(METHOD_POST) is called; any other value also means GET.
     */
    private int method = HttpConnectTask.METHOD_GET;
    protected Map<String, String> paramsMap = new HashMap<>();
    protected String url;
    protected Context context;
    /**
     * Milliseconds, applied to both connect and read timeouts; 30000 is 30 seconds.
     */
    private int timeOut = 30000;

    boolean isInit;

    protected HttpURLConnection urlConn;

    /**
     * Outcome of the last run, written in the background and read by onPostExecute and
     * onCancelled.
     */
    protected Entry.Status statusCode;
    protected PushSetting pushSetting;

    public HttpConnectTask(Context context) {
        this.context = context;
        pushSetting = PushSetting.getInstance(context);
    }

    public HttpConnectTask(Context context, String url) {
        this.context = context;
        this.url = url;

    }

    /**
     * Turns the response data text into the object passed to onTaskSuccess; returning null makes
     * the task report failure.
     */
    public abstract Object dataHandler(Object response);

    public void shutdownNow() {
        if (urlConn != null) {
            urlConn.disconnect();
        }
    }

    public void setIsInitTask(boolean isInit) {
        this.isInit = isInit;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        InputStream is;
        Object result = null;
        String responseText;

        try {
            // Checking cancellation before and after connecting skips the work and returns null,
            // and AsyncTask then calls onCancelled instead of onPostExecute.
            if (isCancelled()) {
                return result;
            }
            //create http connection
            if (method == METHOD_POST) {
                httpPost();
            } else {
                httpGet();
            }
            if (isCancelled()) {
                return result;
            }
            SDKLog.d(TAG, "getStatusCode=" + urlConn.getResponseCode());

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //read all data
                is = urlConn.getInputStream();
                responseText = readInputStream(is);
                //parser result
                Response response = parserRespone(responseText);
                // A null status means the body was not a status/data envelope, so it is treated as
                // plain success and passed whole to dataHandler.
                if (response.status != null) {
                    statusCode = response.status;
                    SDKLog.d(TAG, "code=" + statusCode.getCode());
                    SDKLog.d(TAG, "msg=" + statusCode.getMsg());
                    // dataHandler gets only the data element's JSON text, and the server-supplied
                    // status is kept even when it reports failure.
                    result = dataHandler(response.data);
                } else {
                    statusCode = Entry.Status.success();
                    result = dataHandler(responseText);
                }

            } else if (urlConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                statusCode = Entry.Status.connectNotFount();
            } else {
                statusCode = Entry.Status.connectNotFount();
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // This catch must stay before the IOException one, since SocketTimeoutException is a
            // subclass and would otherwise be caught there.
            statusCode = Entry.Status.connectTimeOut();
            SDKLog.e(TAG, "ConnectTimeoutException statusCode msg:" + statusCode.getMsg());
        } catch (IOException e) {
            e.printStackTrace();
            statusCode = Entry.Status.exception(e.getMessage());
            SDKLog.e(TAG, "IOException:" + e);
        } finally {
            // Runs on every path, including the early cancellation returns, whenever a connection
            // was opened; any body has already been read into a string by then.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return result;
    }

    /**
     * Expects {"status":{...},"data":...}, e.g. a data of [1,2] gives the status object via Gson
     * and the data text [1,2]. A missing key or a non-object body is caught and gives a Response
     * with both fields null.
     */
    private Response parserRespone(String responseText) {

        Response response;

        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(responseText);
            String states = object.get("status").toString();
            String data = object.get("data").toString();

            SDKLog.d(TAG, "parserRespone:" + states);
            SDKLog.d(TAG, "data:" + data);

            Gson gson = new Gson();
            response = new Response();
            response.status = gson.fromJson(states, Entry.Status.class);
            response.data = data;
        } catch (Exception e) {
            response = new Response();
            SDKLog.e(TAG, "parserRespone:" + e);
        }

        return response;
    }

    class Response implements Serializable {
        public Entry.Status status;
        public String data;
    }


    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);

        // cancelled before any response was handled
        if (statusCode == null) {
            // Cancellation can come before any status was set, so a blank one is created to carry
            // code -1.
            statusCode = new Entry.Status();
        }
        statusCode.setCode(-1);
        if (listener != null) {
            listener.onTaskFailed(taskId, statusCode);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            // A null result with a success status is turned into a JSON parser error, so
            // onTaskFailed does not receive a success status from this branch.
            if (result == null || !statusCode.isSuccess()) {

                if (statusCode.isSuccess()) {
                    statusCode = Entry.Status.createJsonParserError();
                }
                SDKLog.d(TAG, "onTaskFailed: " + statusCode.getCode());
                listener.onTaskFailed(taskId, statusCode);
            } else {
                SDKLog.d(TAG, "onTaskSuccess: " + statusCode.getCode());
                SDKLog.d(TAG, "msg: " + statusCode.getMsg());
                listener.onTaskSuccess(taskId, result, statusCode);
            }
        } else {
            SDKLog.d(TAG, "listener == null");
        }
    }

    protected void defaultHttpSetting() {
        // Must run after urlConn is assigned and before connecting, for the timeouts to apply.
        urlConn.setReadTimeout(timeOut);
        urlConn.setConnectTimeout(timeOut);
    }

    /**
     * Appends the query string to url and passes it through HostManager.local; the connection is
     * only configured here, and the request goes out when doInBackground reads the response code.
     */
    protected void httpGet() throws IOException {

        //create http connection
        URL theURL = new URL(HostManager.local(url + paramsToGetString()));

        SDKLog.i(TAG, this.getClass().getSimpleName() + ": httpGet:" + url);

        urlConn = (HttpURLConnection) theURL.openConnection();
        defaultHttpSetting();

        //get
        urlConn.setRequestMethod("GET");

        urlConn.setDoInput(true);
    }

    /**
     * Sends paramsToString as a UTF-8 form body; opening the output stream connects, so the
     * timeouts and headers must be set before it.
     */
    protected void httpPost() throws IOException {
        DataOutputStream wr;

        //create http connection
        URL theURL = new URL(HostManager.local(url));

        SDKLog.i(TAG, this.getClass().getSimpleName() + ": httpPost:" + url);

        urlConn = (HttpURLConnection) theURL.openConnection();

        defaultHttpSetting();
        urlConn.setRequestMethod("POST");

        urlConn.setDoOutput(true);
        urlConn.setUseCaches(false);
        urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        wr = new DataOutputStream(urlConn.getOutputStream());
        wr.write(paramsToString().getBytes("UTF-8"));
        wr.flush();
        wr.close();

    }

    /**
     * readLine drops line terminators, so "a\nb" comes back as "ab"; both the reader and the given
     * stream are closed.
     */
    public static String readInputStream(InputStream is) throws IOException {
        StringBuilder resultSB = new StringBuilder();

        BufferedReader rd = new BufferedReader(new InputStreamReader(is,
                "UTF-8"));

        String line;
        while ((line = rd.readLine()) != null) {
            resultSB.append(line);
        }
        rd.close();
        is.close();

        return resultSB.toString();
    }

    public void removeAllParams() {
        paramsMap.clear();
    }

    public void addParams(String name, String value) {
        paramsMap.put(name, value);
    }

    /**
     * Adds the ? only when there are parameters, e.g. {a=1} gives ?a=1 and an empty map gives an
     * empty string.
     */
    public String paramsToGetString() {
        String paramsStr = paramsToString();
        if (paramsStr.length() > 0) {
            paramsStr = "?" + paramsStr;
        }

        return replaceBlank(paramsStr);
    }

    /**
     * Joins key=value pairs with & in the map's iteration order, without URL-encoding, then strips
     * whitespace, e.g. {a=1, b=x y} can give a=1&b=xy.
     */
    public String paramsToString() {
        StringBuilder paramsStr = new StringBuilder();
        Map.Entry<String, String> param;
        Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();

        while (iterator.hasNext()) {
            if (paramsStr.length() > 0) {
                paramsStr.append('&');
            }
            param = iterator.next();
            paramsStr.append(param.getKey()).append('=').append(param.getValue());
        }

        return replaceBlank(paramsStr.toString());
    }

    /**
     * Removes all whitespace, tabs and line breaks from str, e.g. "a b\n" gives "ab"; null gives
     * an empty string.
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public TaskListener getListener() {
        return listener;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * These three getters turn a null or empty PushSetting value into an empty string.
     */
    public String getBrandId() {
        return (TextUtils.isEmpty(pushSetting.getBrandId())) ? "" : pushSetting.getBrandId();
    }

    public String getClientSn() {
        return (TextUtils.isEmpty(pushSetting.getClientSn())) ? "" : pushSetting.getClientSn();
    }

    public String getDeviceId() {
        return (TextUtils.isEmpty(pushSetting.getDeviceId())) ? "" : pushSetting.getDeviceId();
    }



}
