/*
 * Holds one process-wide Retrofit client for the tracking service. The client is built on the
 * first getService call and cached after that. initManager must run before that first call,
 * because building the OkHttp client checks the stored context and throws if it is missing. The
 * log flag is read only while the client is built, so changing it later has no effect. Every
 * service obtained here shares the same base URL, timeouts, host interceptor and converters.
 */
package com.ralbevo.vipmobile.phone.app.manager;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import android.content.Context;

import com.ralbevo.androidcore.apisdk.net.GsonBodyConverterFactory;
import com.ralbevo.androidcore.apisdk.net.JsonConverterFactory;

import com.ralbevo.androidcore.utils.TraceLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Retrofit管理类
 */

public class MGMRetrofitManager {

    /**
     * In seconds; the same value is used for the connect, read and write timeouts.
     */
    private static final int TIME_OUT_LIMIT = 30;
    protected static final Object object = new Object();

    private static MGMRetrofitManager retrofitManager = null;

    private Retrofit retrofit = null;

    private Context appContext = null;

    /**
     * Defaults to true, so body-level HTTP logging is on unless setLog(false) is called before the
     * first getService.
     */
    private boolean bShowLog = true;

    private MGMRetrofitManager() {
    }

    public static MGMRetrofitManager getInstance() {
        synchronized (object) {
            if (retrofitManager == null) {
                retrofitManager = new MGMRetrofitManager();
            }
            return retrofitManager;
        }
    }

    /**
     * Only stores the context; it does not rebuild a Retrofit that is already cached.
     */
    public void initManager(Context context) {
        this.appContext = context;
    }

    public void setLog(boolean bShowLog) {
        this.bShowLog = bShowLog;
    }

    private void checkContext() {
        if (appContext == null) {
            throw new RuntimeException("RetrofitManager has not init!");
        }
    }

    /**
     * The host interceptor is added before the logging one, so the logged request already carries
     * any change it made.
     */
    private OkHttpClient getOkHttpClient() {
        checkContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .addInterceptor(HostManager.LOCAL_INTERCEPTOR);
        setLog(builder);
        return builder.build();
    }

    private void setLog(OkHttpClient.Builder builder) {
        TraceLog.i();
        if (bShowLog) {
            TraceLog.i();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                    new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            TraceLog.d("HTTP_ANDROID_CORE: OkHttp: " + message);
                        }
                    });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
    }

    /**
     * Creates a new proxy on each call, but every proxy shares the single cached Retrofit and
     * OkHttp client.
     */
    public <T> T getService(Class<T> service) {
        return getRetrofit().create(service);
    }

    private Retrofit getRetrofit() {
        // Only the first call builds the instance, so the base URL and client settings are fixed
        // from then on.
        if (retrofit == null) {
            String baseUrl = "https://passport.app.example/";
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
