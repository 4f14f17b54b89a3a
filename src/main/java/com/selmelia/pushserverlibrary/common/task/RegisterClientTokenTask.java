/*
 * Registers this device's push token by POSTing form fields to client/1/registclientapptoken and
 * converting the reply into a PushRegisterResultData. Call setParams before execute.
 * doInBackground posts the inherited parameter map, unwraps the reply with parserRespone and hands
 * the result to dataHandler. onPostExecute then reports to the listener on the main thread through
 * the statusCode field.
 */
package com.selmelia.pushserverlibrary.common.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmelia.pushserverlibrary.common.data.PushRegisterResultData;
import com.selmelia.pushserverlibrary.common.data.PushResponseData;
import com.selmelia.pushserverlibrary.connect.HttpConnectTask;
import com.selmelia.pushserverlibrary.utils.SDKLog;
import com.ralbevo.androidcore.apisdk.http.Entry;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class RegisterClientTokenTask extends HttpConnectTask {

    private final String TAG = RegisterClientTokenTask.class.getSimpleName();
    /**
     * Hides the inherited statusCode; this class's doInBackground and onPostExecute use this field
     * instead.
     */
    private Entry.Status statusCode;
    private PushRegisterResultData pushRegisterResultData;

    //Valid: 0(無效)，1(有效)
    public static final int TOKEN_INVALID = 0;
    public static final int TOKEN_VALID = 1;

    public RegisterClientTokenTask(Context context) {
        super(context);
        // The path has no leading slash, so the value from getPushHost needs to end with one.
        setUrl(pushSetting.getPushHost() + "client/1/registclientapptoken");
    }

    /**
     * Fills the form body, and valid is sent as its decimal text, e.g. TOKEN_VALID becomes "1".
     * Device id, identity key, brand and app version come from PushSetting rather than from the
     * arguments, and calling this again overwrites each name's value.
     */
    public void setParams(String appToken, String appKey, String platform, int valid) {
        addParams("DeviceId", pushSetting.getDeviceId());
        addParams("AppToken", appToken);
        addParams("AppKey", appKey);
        addParams("Platform", platform);
        addParams("DeviceOS", "Android");
        addParams("IdentityKey", pushSetting.getClientSn());
        try {
            // A failure reading the language is only printed, and the request goes on without
            // IdentityTag.
            addParams("IdentityTag", pushSetting.getLang());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("3".equals(pushSetting.getBrandId()) || "4".equals(pushSetting.getBrandId()))
            addParams("IdkDecodeType", "0");
        addParams("IdkDecodeType", "0");

        addParams("BrandId", pushSetting.getBrandId());
        addParams("Valid", Integer.toString(valid));
        addParams("appVersion", pushSetting.getAppVersion());
        SDKLog.d(TAG, "BrandId:" + pushSetting.getBrandId());
        SDKLog.d(TAG, "Sn:" + pushSetting.getClientSn());
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        Entry.Status status = new Entry.Status();
        statusCode = status;

        PushResponseData pushResponseData;
        String responseText;
        Object result = null;

        try {
            httpPost();

            SDKLog.d(TAG, "getStatusCode=" + urlConn.getResponseCode());

            // Only 200 leads to parsing; any other code, 404 included, ends with a not-found
            // status and a null result.
            if (urlConn.getResponseCode() == 200) {
                responseText = readInputStream(urlConn.getInputStream());
                //parser result
                pushResponseData = parserRespone(responseText);
                status = Entry.Status.success();
                statusCode = status;
                // A null envelope means the body did not match, so the raw body is parsed directly
                // as the result object; a 200 reply is marked success whatever IsSuccess says.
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
     * Expects a JSON object with a boolean IsSuccess, an optional reason and a result, and keeps
     * result as its JSON text, e.g. {"IsSuccess":true,"result":{"Id":5}} gives result {"Id":5}. A
     * missing IsSuccess or result, or a body that is not a JSON object, throws inside the try and
     * yields null.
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
            // A null result means either the parse failed or the request did not get a 200.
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

        try {
            Gson gson = new Gson();
            // A JSON null result arrives as the text null and gives a null object, which
            // onPostExecute reports as a failure; any parse exception, including one from a null
            // response, also ends in null.
            pushRegisterResultData = gson.fromJson(response.toString(), PushRegisterResultData.class);
        } catch (Exception e) {
            pushRegisterResultData = null;
            SDKLog.e(TAG, "Register client token parse error:" + e);
        }


        return pushRegisterResultData;

    }
}
