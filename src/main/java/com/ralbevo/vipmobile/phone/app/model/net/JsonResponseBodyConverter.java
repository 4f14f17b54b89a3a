/*
 * Retrofit response converter that turns the body into an org.json JSONObject, cast unchecked to
 * T, with the same optional ConverterCheckData step as the Gson converter. Setters control whether
 * the check runs, which token flag it receives and which codes are exempt.
 */
package com.ralbevo.vipmobile.phone.app.model.net;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static String TAG = JsonResponseBodyConverter.class.getSimpleName();
    private boolean isNotHanlderToken;
    private boolean isNotHanlderError;
    private int[] exceptHanderCodes;

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String json = value.string();
            // When isNotHanlderError is set the check is skipped entirely, so no ErrorCode is
            // dispatched for that response.
            return isNotHanlderError ? (T) new JSONObject(json) : (T) new JSONObject(ConverterCheckData.check(json, isNotHanlderToken, exceptHanderCodes));
        } catch (JSONException e) {
            // Malformed JSON makes the converted value null instead of raising an exception to
            // Retrofit.
            return null;
        } finally {
            if (value != null) {
                value.close();
            }
        }
    }

    public void setNotHanlderToken(boolean notHanlderToken) {
        this.isNotHanlderToken = notHanlderToken;
    }

    public void setNotHanlderError(boolean notHanlderError) {
        this.isNotHanlderError = notHanlderError;
    }

    public void setExceptHanderCodes(int[] exceptHanderCodes) {
        this.exceptHanderCodes = exceptHanderCodes;
    }
}
