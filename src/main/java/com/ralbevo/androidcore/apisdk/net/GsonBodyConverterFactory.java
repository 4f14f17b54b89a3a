/*
 * Retrofit converter factory that maps every body type except org.json's JSONObject through Gson.
 * For responses it builds a GsonResponseBodyConverter and gives it the NonHandlerError and
 * ExceptHandlerCodeError settings of the called method. For requests it serializes the argument to
 * JSON text.
 */
package com.ralbevo.androidcore.apisdk.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson转换，返回内容先经ConverterCheckData检查错误码；org.json的JSONObject交给JsonConverterFactory
 */
public class GsonBodyConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static GsonBodyConverterFactory create() {
        return new GsonBodyConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit ask the next factory. Every other type, String included,
        // is claimed here, so String bodies reach JsonConverterFactory raw only if that factory is
        // registered before this one.
        if (type == JSONObject.class) {
            return null;
        }
        GsonResponseBodyConverter<?> converter = new GsonResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)));
        // Only these two annotations matter; any others on the method are ignored.
        for (Annotation annotation : annotations) {
            if (annotation instanceof NonHandlerError) {
                converter.setNotHanlderError(((NonHandlerError) annotation).value());
            } else if (annotation instanceof ExceptHandlerCodeError) {
                converter.setExceptHanderCode(((ExceptHandlerCodeError) annotation).value());
            }
        }
        return converter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == JSONObject.class) {
            return null;
        }
        // The adapter was fetched for the exact parameter type, so it can serialize that value
        // passed as Object.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Example: an object with a single field name set to "a" is sent as {"name":"a"}
                // with type application/json; charset=UTF-8.
                return RequestBody.create(MEDIA_TYPE, adapter.toJson(value));
            }
        };
    }
}
