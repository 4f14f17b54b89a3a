/*
 * Retrofit response converter that reads the body as a string, optionally runs it through
 * ConverterCheckData.check so server error codes get dispatched, and then deserialises it with the
 * Gson TypeAdapter. The three setters configure per-instance flags that must be set before convert
 * runs. Left at their defaults, the check runs and no codes are exempt.
 */
package com.ralbevo.vipmobile.phone.app.model.net;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = GsonResponseBodyConverter.class.getSimpleName();
    private final TypeAdapter<T> adapter;
    private boolean isNotHanlderToken;
    private boolean isNotHanlderError;
    private int[] exceptHanderCodes;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        T t = null;
        try {
            // A ResponseBody can be consumed only once, so it is captured as a string that both
            // the check and the adapter then use.
            String json = value.string();
            if (isNotHanlderError) {
                t = adapter.fromJson(json);
            } else {
                t = adapter.fromJson(ConverterCheckData.check(json, isNotHanlderToken, exceptHanderCodes));
            }
        } catch (Exception ex) {
            // Any read or parse failure is printed and rethrown to Retrofit, while the finally
            // block closes the body on every path.
            ex.printStackTrace();
            throw ex;
        } finally {
            value.close();
        }
        return t;
    }

    public void setIsNotHanlderToken(boolean isNotHanlderToken) {
        this.isNotHanlderToken = isNotHanlderToken;
    }

    public void setNotHanlderError(boolean notHanlderError) {
        this.isNotHanlderError = notHanlderError;
    }

    public void setExceptHanderCode(int[] exceptHanderCodes) {
        this.exceptHanderCodes = exceptHanderCodes;
    }
}
