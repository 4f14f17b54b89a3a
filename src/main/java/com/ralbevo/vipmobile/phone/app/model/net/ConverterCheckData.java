/*
 * Checks a raw JSON response body for a failure status code. When it finds a code the caller has
 * not exempted, it builds an ErrorCode and passes it to the ErrorCodeCreator obtained from the
 * Dispatcher. check recognises two body shapes. One has "data" plus a nested "status" object
 * carrying "code" and "msg". The other has top-level "Code" and "Message". isErrorCode decides
 * whether a code counts as an error. The input string is always returned unchanged, so converters
 * can parse it after the check whatever the outcome.
 */
package com.ralbevo.vipmobile.phone.app.model.net;

import com.ralbevo.vipmobile.phone.app.business.statuscode.ErrorCodeCreator;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class ConverterCheckData {
    private static final String TAG = ConverterCheckData.class.getSimpleName();
    private static final String DATA = "data";
    private static final String STATUS = "status";
    private static final String CODE = "code";
    private static final String MESSAGE_GREEN_DAY = "Message";
    private static final String CODE_GREEN_DAY = "Code";

    /**
     * The isHandlerToken argument is copied into ErrorCode.setNotHandlerToken as-is. A body that
     * is not valid JSON throws JSONException, as does a status without "msg" or a code that is not
     * an integer. That exception is printed and swallowed, so nothing is dispatched and the json
     * is still returned.
     */
    public static String check(String json, boolean isHandlerToken, int[] exceptHanderCodes) {
        try {
            LogUtils.i(TAG, " check json = ", json);
            JSONObject jsonObj = new JSONObject(json);
            // The nested shape is tested first, so a body carrying both shapes is handled only as
            // the nested one.
            if (jsonObj.has(DATA) && jsonObj.has(STATUS)) {
                JSONObject statusData = jsonObj.optJSONObject(STATUS);
                if (statusData.has(CODE)) {
                    int code = statusData.getInt(CODE);
                    if (isErrorCode(exceptHanderCodes, code)) {
                        String msg = statusData.getString("msg");
                        LogUtils.e(TAG, " convert error msg " + msg + " code " + code);
                        ErrorCode errorCode = new ErrorCode();
                        errorCode.setMsg(msg);
                        errorCode.setCode(code);
                        errorCode.setNotHandlerToken(isHandlerToken);
                        ErrorCodeCreator.get(Dispatcher.get()).errorCode(errorCode);
                    }
                } else {
                    LogUtils.e(TAG, " convert error can not get code");
                }
            } else if (jsonObj.has(MESSAGE_GREEN_DAY) && jsonObj.has(CODE_GREEN_DAY)) {
                // getInt throws JSONException for a non-numeric Code, which drops to the catch
                // block without dispatching.
                int codeGreenDay = jsonObj.getInt(CODE_GREEN_DAY);
                if (isErrorCode(exceptHanderCodes, codeGreenDay)) {
                    String msgGreenDay = jsonObj.getString(MESSAGE_GREEN_DAY);
                    ErrorCode errorCode = new ErrorCode();
                    errorCode.setMsg(msgGreenDay);
                    errorCode.setCode(codeGreenDay);
                    errorCode.setNotHandlerToken(isHandlerToken);
                    ErrorCodeCreator.get(Dispatcher.get()).errorCode(errorCode);
                    LogUtils.e(TAG, " GreenDayconvert GreenDay api error msg " + msgGreenDay + " code " + codeGreenDay);
                }
            } else {
                LogUtils.e(TAG, " convert error can not get data or status ");
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * A code is an error unless it equals Entry.Status.CODE_SUCCESS or appears in
     * exceptHanderCodes. A null array exempts nothing. Example: a non-success code 7 with
     * exceptHanderCodes {7} returns false, while the same code with null returns true.
     */
    private static boolean isErrorCode(int[] exceptHanderCodes, int code) {
        // 请求结果为：100000 没有错误
        boolean isError = true;
        if (code == Entry.Status.CODE_SUCCESS) {
            isError = false;
        }
        // 在不需要处理的错误码内
        if (exceptHanderCodes != null) {
            // The loop never breaks early, so duplicates or order in the array make no difference
            // to the result.
            for (int exceptHanderCode : exceptHanderCodes) {
                if (exceptHanderCode == code) {
                    isError = false;
                }
            }
        }
        LogUtils.i(TAG, " isError code = ", String.valueOf(code));
        return isError;
    }
}
