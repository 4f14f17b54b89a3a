/*
 * Retrofit converter factory for two body types. String responses are returned raw. JSONObject
 * bodies are parsed after an error-code check, which method annotations can turn off or narrow.
 * Every other type gets null, so Retrofit moves on to the next factory, such as the Gson one.
 */
package com.ralbevo.androidcore.apisdk.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 返回内容转成org.json的JSONObject，同样经ConverterCheckData检查错误码；String类型原样返回（推送服务等）
 */
public class JsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // The body is read in full and closed in finally, even when reading throws.
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        if (type != JSONObject.class) {
            return null;
        }
        // Defaults when neither annotation is present: the check runs and no codes are exempt, so
        // check receives null for the codes.
        boolean notHandlerError = false;
        int[] exceptCodes = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof NonHandlerError) {
                notHandlerError = ((NonHandlerError) annotation).value();
            } else if (annotation instanceof ExceptHandlerCodeError) {
                exceptCodes = ((ExceptHandlerCodeError) annotation).value();
            }
        }
        // notHandlerError is reassigned inside the loop, so it is copied to final locals that the
        // anonymous class can capture.
        final boolean skipCheck = notHandlerError;
        final int[] codes = exceptCodes;
        return new Converter<ResponseBody, JSONObject>() {
            @Override
            public JSONObject convert(ResponseBody value) throws IOException {
                try {
                    String json = value.string();
                    // With NonHandlerError the raw text is parsed directly. Otherwise check
                    // receives the text first, and the string it returns is what gets parsed.
                    return new JSONObject(skipCheck ? json : ConverterCheckData.check(json, codes));
                } catch (JSONException e) {
                    // Parse failures are rethrown as IOException, the only checked type convert
                    // may throw, so Retrofit reports them as a failed call.
                    throw new IOException(e);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<JSONObject, RequestBody>() {
            @Override
            public RequestBody convert(JSONObject value) {
                // A JSONObject request body is sent as its toString text with the same JSON media
                // type.
                return RequestBody.create(MEDIA_TYPE, value.toString());
            }
        };
    }
}
