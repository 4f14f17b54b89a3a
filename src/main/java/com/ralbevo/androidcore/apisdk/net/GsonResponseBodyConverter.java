/*
 * Retrofit response converter that reads the whole body as a string and hands it to the Gson
 * adapter, first running it through ConverterCheckData.check unless error handling is switched
 * off. A RuntimeException thrown by the check propagates out of convert; this is how an API error
 * code reaches the callback's failure path. The setters must be called before convert for their
 * values to take effect.
 */
package com.ralbevo.androidcore.apisdk.net;

import com.google.gson.TypeAdapter;
import com.ralbevo.androidcore.utils.TraceLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;
    private int[] exceptHanderCodes;
    private boolean isNotHanlderToken;
    private boolean isNotHanlderError;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        TraceLog.i();
        T t = null;
        try {
            String json = value.string();
            TraceLog.i("convert json " + json);
            if (isNotHanlderError) {
                t = adapter.fromJson(json);
            } else {
                t = adapter.fromJson(ConverterCheckData.check(json, exceptHanderCodes));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing in finally releases the body even when reading, the check or parsing throws.
            value.close();
        }
        return t;
    }

    public void setIsNotHanlderToken(boolean isNotHanlderToken) {
        this.isNotHanlderToken = isNotHanlderToken;
    }

    public void setNotHanlderError(boolean notHanlderError) {
        isNotHanlderError = notHanlderError;
    }

    public void setExceptHanderCode(int[] exceptHanderCodes) {
        this.exceptHanderCodes = exceptHanderCodes;
    }
}
