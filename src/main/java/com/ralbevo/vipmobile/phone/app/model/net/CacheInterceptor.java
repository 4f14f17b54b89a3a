package com.ralbevo.vipmobile.phone.app.model.net;

import android.content.Context;

import com.ralbevo.vipmobile.phone.app.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 有网络时按服务器返回取数据；没有网络时只用缓存，缓存最长保留4周
 */
public class CacheInterceptor implements Interceptor {
    /**
     * Four weeks in seconds: 4 × 7 × 24 × 60 × 60 = 2,419,200.
     */
    private static final int MAX_STALE = 4 * 7 * 24 * 60 * 60;

    private final Context context;

    public CacheInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean online = NetworkUtils.checkNetAvailable(context);
        if (!online) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        // When online, max-age=0 makes a stored copy stale at once, so it must be revalidated
        // before reuse.
        String cacheControl = online ? "public, max-age=0" : "public, only-if-cached, max-stale=" + MAX_STALE;
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control", cacheControl).build();
    }
}
