/*
 * Wraps a Retrofit Call and tags it with a callId. Every Call method forwards unchanged to the
 * wrapped call, so the wrapper adds only the id by which requests are grouped and cancelled.
 */
package com.ralbevo.androidcore.apisdk.net.retrofit;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 带id的Call，RetrofitManager按id取消请求
 */
public class RetrofitCall<T> implements Call<T> {
    public final long callId;
    private final Call<T> call;

    public RetrofitCall(Call<T> call, long callId) {
        this.call = call;
        this.callId = callId;
    }

    @Override
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        call.enqueue(callback);
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // The copy keeps the same callId, so a cloned or retried request stays grouped under the
        // original id.
        return new RetrofitCall<>(call.clone(), callId);
    }

    @Override
    public Request request() {
        return call.request();
    }
}
