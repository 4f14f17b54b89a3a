/*
 * Sends a token's channel list to the push server by POSTing to client/1/addorupdateclientchannel
 * and parses the reply into a String-to-Boolean map. setParams must run before execute.
 * doInBackground posts the fields, unwraps the IsSuccess/result envelope with parserRespone and
 * passes the result to dataHandler. onPostExecute then reports to the listener on the main thread
 * using the statusCode field.
 */
package com.selmelia.pushserverlibrary.common.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pushserverlibrary.common.data.PushResponseData;
import com.selmelia.pushserverlibrary.connect.HttpConnectTask;
import com.selmelia.pushserverlibrary.utils.SDKLog;
import com.ralbevo.androidcore.apisdk.http.Entry;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UpdateChannelTask extends HttpConnectTask {

    private final String TAG = UpdateChannelTask.class.getSimpleName();
    /**
     * Hides the inherited statusCode; only this class's doInBackground and onPostExecute use it.
     */
    private Entry.Status statusCode;
    //Valid: 0(無效)，1(有效)
    public static final int CHANNEL_INVALID = 0;
    public static final int CHANNEL_VALID = 1;

    public UpdateChannelTask(Context context) {
        super(context);
        setUrl(pushSetting.getPushHost() + "client/1/addorupdateclientchannel");
    }

    /**
     * Joins listChannel into one comma-separated value, e.g. ["a","b"] builds "a,b," and sends
     * "a,b", while an empty list sends an empty Channels value. listChannel must not be null,
     * since its iterator is taken first.
     */
    public void setParams(String appToken, ArrayList<String> listChannel, int valid) {
        String channels = "";

        Iterator<String> iterator = listChannel.iterator();
        while (iterator.hasNext()) {
            channels += iterator.next() + ",";
        }
        addParams("AppToken", appToken);
        // drop the trailing comma, if any
        addParams("Channels", channels.isEmpty() ? channels : channels.substring(0, channels.length() - 1));
        // Valid is sent as decimal text, e.g. CHANNEL_INVALID becomes "0".
        addParams("Valid", Integer.toString(valid));
    }

    @Override
    protected Object doInBackground(Object... params) {
        Entry.Status status = new Entry.Status();
        statusCode = status;

        PushResponseData pushResponseData;
        String responseText;
        Object result = null;

        try {
            httpPost();

            SDKLog.d(TAG, "getStatusCode=" + urlConn.getResponseCode());

            // Only 200 is parsed; every other code gives a not-found status and a null result.
            if (urlConn.getResponseCode() == 200) {
                responseText = readInputStream(urlConn.getInputStream());
                //parser result
                pushResponseData = parserRespone(responseText);
                status = Entry.Status.success();
                statusCode = status;
                // No envelope was found, so the whole body is parsed as the map; a 200 reply is
                // marked success regardless of IsSuccess.
                if (pushResponseData == null) {
                    result = dataHandler(responseText);
                } else {
                    SDKLog.d(TAG, "isSuccess=" + pushResponseData.isSuccess());
                    SDKLog.d(TAG, "reason=" + pushResponseData.getReason());
                    SDKLog.d(TAG, "result=" + pushResponseData.getResult());
                    result = dataHandler(pushResponseData.getResult());
                }
            } else if (urlConn.getResponseCode() == 404) {
                status = Entry.Status.connectNotFount();
                statusCode = status;
            } else {
                status = Entry.Status.connectNotFount();
                statusCode = status;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            status = Entry.Status.connectTimeOut();
            statusCode = status;
            SDKLog.e(TAG, "ConnectTimeoutException statusCode msg:" + statusCode.getMsg());
        } catch (IOException e) {
            e.printStackTrace();
            status = Entry.Status.exception(e.getMessage());
            statusCode = status;
            SDKLog.e(TAG, "IOException:" + e);
        }
        return result;
    }

    /**
     * Reads {"IsSuccess":bool,"reason":...,"result":...}, where reason is optional; a missing
     * IsSuccess or result, or a non-object body, makes it return null. result is kept as JSON
     * text, e.g. {"a":true} stays {"a":true} for dataHandler.
     */
    private PushResponseData parserRespone(String responseText) {

        PushResponseData pushResponseData = null;

        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(responseText);
            boolean isSuccess = object.get("IsSuccess").getAsBoolean();
            String reason = null;
            if (object.get("reason") != null) {
                reason = object.get("reason").toString();
            }
            String result = object.get("result").toString();

            SDKLog.d(TAG, "parserRespone:" + isSuccess);
            SDKLog.d(TAG, "result:" + result);

            pushResponseData = new PushResponseData();
            pushResponseData.setIsSuccess(isSuccess);
            pushResponseData.setReason(reason);
            pushResponseData.setResult(result);
        } catch (Exception e) {
            SDKLog.e(TAG, "parserRespone:" + e);
        }

        return pushResponseData;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener == null || statusCode == null) {
            SDKLog.d(TAG, "listener == null");
        } else {
            // Failure covers both a transport problem and a reply that dataHandler could not turn
            // into a map.
            if (result == null || !statusCode.isSuccess()) {
                SDKLog.d(TAG, "onTaskFailed: " + statusCode.getCode());
                listener.onTaskFailed(getTaskId(), statusCode);
            } else {

                SDKLog.d(TAG, "onTaskSuccess: " + statusCode.getCode());
                listener.onTaskSuccess(getTaskId(), result, statusCode);
            }
        }
    }

    @Override
    public Object dataHandler(Object response) {

        Type listType;
        Gson gson;
        HashMap<String, Boolean> map;

        try {
            // The TypeToken subclass keeps the generic HashMap<String, Boolean> type, which a
            // plain class literal would lose to erasure.
            listType = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            gson = new Gson();
            map = gson.fromJson(response.toString(), listType);
        } catch (Exception e) {
            map = null;
            SDKLog.e(TAG, "Update channel parse error:" + e);
        }


        return map;

    }
}
