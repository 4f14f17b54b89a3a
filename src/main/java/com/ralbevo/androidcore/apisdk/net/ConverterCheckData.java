/*
 * Inspects a raw JSON response body for an API error code and either returns the body unchanged or
 * throws. Two layouts are recognised: a "status" object holding "code" and "msg" next to "data",
 * and top-level "Code" and "Message" fields. A code counts as an error unless isErrorCode clears
 * it. In that case throwErrorCode packs the code and message into a serialized Entry.Status and
 * throws it as the message of a RuntimeException, which RetrofitCallBack.onFailure later parses
 * back.
 */
package com.ralbevo.androidcore.apisdk.net;

import com.google.gson.Gson;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConverterCheckData {

    private static final String TAG = ConverterCheckData.class.getSimpleName();
    private static final String CODE = "code";
    private static final String DATA = "data";
    private static final String STATUS = "status";
    private static final String CODE_GREEN_DAY = "Code";
    private static final String MESSAGE_GREEN_DAY = "Message";

    /**
     * Returns json exactly as given whenever no error is found. A body that is not JSON, or that
     * lacks a field read with a get method, raises JSONException, which is caught here, so the
     * body passes through untouched.
     */
    public static String check(String json, int[] exceptHanderCodes) {
        try {
            TraceLog.d(" check json = ", json);
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has(DATA) && jsonObj.has(STATUS)) {
                JSONObject statusData = jsonObj.optJSONObject(STATUS);
                if (statusData.has(CODE)) {
                    int code = statusData.getInt(CODE);
                    if (isErrorCode(exceptHanderCodes, code)) {
                        String msg = statusData.getString("msg");
                        TraceLog.e(" convert error msg " + msg + " code " + code);
                        throwErrorCode(code, msg);
                    }
                } else {
                    TraceLog.e(" convert error can not get code");
                }
            } else if (jsonObj.has(MESSAGE_GREEN_DAY) && jsonObj.has(CODE_GREEN_DAY)) { // green day
                int codeGreenDay = jsonObj.getInt(CODE_GREEN_DAY);
                if (isErrorCode(exceptHanderCodes, codeGreenDay)) {
                    String msgGreenDay = jsonObj.getString(MESSAGE_GREEN_DAY);
                    throwErrorCode(codeGreenDay, msgGreenDay);
                }
            } else {
                TraceLog.e(" convert error can not get data or status ");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Always throws. The message is the Gson form of the status so that RetrofitCallBack.onFailure
     * can rebuild the same Status with fromJson.
     */
    private static String throwErrorCode(int code, String msg) throws RuntimeException {
        Entry.Status status = new Entry.Status();
        status.setCode(code);
        status.setMsg(msg);
        Gson gson = new Gson();
        String toSave = gson.toJson(status);
        throw new RuntimeException(toSave);
    }

    /**
     * Example: code 0 or 100202 is never an error. Code 7 with exceptHanderCodes {7} is cleared by
     * the loop, while code 7 with null codes returns true and makes check throw.
     */
    private static boolean isErrorCode(int[] exceptHanderCodes, int code) {
        boolean isError = true;
        if (code == Entry.Status.CODE_SUCCESS ||
                code == 0 ||
                code == 100202) {
            isError = false;
        }
        if (exceptHanderCodes != null) {
            for (int exceptHanderCode : exceptHanderCodes) {
                if (exceptHanderCode == code) {
                    isError = false;
                }
            }
        }
        TraceLog.d(TAG, " isError code = ", String.valueOf(code));
        return isError;
    }
}
