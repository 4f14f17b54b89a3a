/*
 * Hands out one shared set of Retrofit instances, each built lazily for a base URL taken from
 * HostManager. All of them sit on OkHttp clients with 30-second timeouts, the HTTPS trust
 * manager's socket factory, one shared 10 MB response cache, HostManager's local interceptor and
 * an optional API interceptor. initManager must run first: it stores the context needed for the
 * cache directory and sets up HttpDns, whose resolver replaces system DNS while the service is
 * set. getPackageCall tags each call with a rising id and keeps a weak reference to it, so
 * cancelCall can stop one call or all of them. release drops the Retrofit instances, context and
 * DNS service, but not the cache or the tracked calls.
 */
package com.ralbevo.androidcore.apisdk.net.retrofit;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.ralbevo.androidcore.apisdk.http.FileUtil;
import com.ralbevo.androidcore.apisdk.net.GreenDayInterceptor;
import com.ralbevo.androidcore.apisdk.net.GsonBodyConverterFactory;
import com.ralbevo.androidcore.apisdk.net.JsonConverterFactory;
import com.ralbevo.androidcore.apisdk.net.UniverseInterceptor;
import com.ralbevo.androidcore.apisdk.net.certificate.HTTPSTrustManager;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.androidcore.utils.TraceLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

public class RetrofitManager {
    /**
     * Lock for creating the singleton and the shared response cache; the lazy Retrofit getters do
     * not take it.
     */
    protected final static Object object = new Object();
    private static RetrofitManager retrofitManager = null;
    private Retrofit retrofit = null;
    private Retrofit noInterceptorRetrofit = null;
    private Retrofit scalarsRetrofit = null;
    private Retrofit apiPlusRetrofit = null;
    private Retrofit greenDayRetrofit;
    private Retrofit hostRetrofit;
    private Cache responseCache = null;
    private static final int TIME_OUT_LIMIT = 30;
    private Context appContext = null;
    private boolean bShowLog = true;
    /**
     * Maps call id to a weak reference to its wrapper. Entries leave only through cancelCall, so a
     * wrapper that was garbage-collected leaves an entry whose get() returns null; both cancel
     * paths check for that.
     */
    private HashMap<Long, WeakReference<RetrofitCall<?>>> retrofitCallList = new HashMap<>();
    /**
     * Static and set only by initHttpDNS, cleared by release; getOkHttpClient installs AliYunDns
     * only while this is non-null.
     */
    private static HttpDnsService httpDnsService;
    public static final String ACCOUNT_ID = "YOUR_HTTPDNS_ACCOUNT_ID";
    /**
     * Last id handed out by generateCallId; initManager resets it so ids start again at 1.
     */
    private long sessionCallId = 0L;

    private RetrofitManager() {

    }

    public static RetrofitManager getInstance() {
        synchronized (object) {
            if (retrofitManager == null) {
                retrofitManager = new RetrofitManager();
            }
            return retrofitManager;
        }
    }

    /**
     * apiType goes to HostManager before any Retrofit is built, because each getter reads its base
     * URL from HostManager only when it first creates its instance. Instances built earlier keep
     * their old URL until release clears them.
     */
    public void initManager(Context context, int apiType) {
        this.appContext = context;
        HostManager.getInstance().setHost_type(apiType);
        sessionCallId = 0L;
        //初始化
        initHttpDNS();
    }

    private void initHttpDNS() {
        httpDnsService = HttpDns.getService(appContext, ACCOUNT_ID);
        // These hosts are resolved ahead of time so the non-blocking lookup in AliYunDns can find
        // cached addresses on first use instead of falling back to system DNS.
        httpDnsService.setPreResolveHosts(new ArrayList<>(Arrays.asList(
                "preopen.service-cn.example",
                "open.service.example",
                "stageopen.service-cn.example",
                "stagemobapi.service.example",
                "premobapi01.service-global.example",

                "preh5.service.example",
                "preres.service.example",

                "mobapi.service.example",
                "res.service.example",
                "h5.service.example")));
        /**
         * 允许返回过期的IP
         */
        httpDnsService.setExpiredIPEnabled(true);
        /**
         * 使用HTTPS协议请求解析
         */
        httpDnsService.setHTTPSRequestEnabled(true);
        /**
         * 网络切换后（如wifi切换到4g），会重新做一次预解析。
         */
        httpDnsService.setPreResolveAfterNetworkChanged(true);
        // HttpDns logging follows bShowLog as it stands at init time; a later setLog call does not
        // change it.
        if (bShowLog)
            httpDnsService.setLogEnabled(true);
    }

    /**
     * After this, any getter that has to rebuild its Retrofit reaches checkContext and throws
     * until initManager runs again.
     */
    public void release() {
        greenDayRetrofit = null;
        retrofit = null;
        apiPlusRetrofit = null;
        hostRetrofit = null;
        noInterceptorRetrofit = null;
        scalarsRetrofit = null;
        appContext = null;
        httpDnsService = null;
    }

    public void setLog(boolean bShowLog) {
        this.bShowLog = bShowLog;
    }

    private void checkContext() {
        if (appContext == null)
            throw new RuntimeException("RetrofitManager has not init!");
    }

    private class AliYunDns implements Dns {
        @Override
        public List<InetAddress> lookup(String s) throws UnknownHostException {
            // The async lookup returns only what HttpDns already holds; a null or empty result
            // falls through to system DNS. For example, [a, b] gives both addresses in that order
            // and stores a under the host name. InetAddress.getByName on an IP literal does no
            // network lookup.
            String[] ipList = httpDnsService.getIpsByHostAsync(s);
            List<InetAddress> strings = null;
            if (ipList != null && ipList.length > 0) {
                strings = new ArrayList<>();
                for (String ip : ipList) {
                    strings.add(InetAddress.getByName(ip));
                }
                SharedPreferencesHelper.saveObject(s, ipList[0]);
            } else {
                strings = Dns.SYSTEM.lookup(s);
            }

            return strings;
        }
    }

    /**
     * interceptorType 0 adds UniverseInterceptor and 1 adds GreenDayInterceptor; any other value,
     * such as the -1 used by getNoInterceptorRetrofit, adds no API interceptor. Each call builds a
     * new client, but they all share one Cache.
     */
    public OkHttpClient getOkHttpClient(int interceptorType) {
        checkContext();
        Cache cache;
        // The cache is created once under the lock, so concurrent first calls cannot open two
        // Cache objects on the same directory.
        synchronized (object) {
            if (responseCache == null) {
                File cacheFile = new File(FileUtil.getAvailableCacheDir(appContext), "responses");
                // 1024 * 1024 * 10 = 10,485,760 bytes.
                responseCache = new Cache(cacheFile, 1024 * 1024 * 10); //10Mb
            }
            cache = responseCache;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .sslSocketFactory(HTTPSTrustManager.getSSLSocketFactory(), HTTPSTrustManager.getInstance())
                .cache(cache)
                .addInterceptor(HostManager.LOCAL_INTERCEPTOR);
        if (interceptorType == 0) {
            builder = builder.addInterceptor(new UniverseInterceptor());
        } else if (interceptorType == 1) {
            builder = builder.addInterceptor(new GreenDayInterceptor());
        }
        if (httpDnsService != null)
            builder.dns(new AliYunDns());
        // The logger is added last, so it sees each request after the host and API interceptors
        // have changed it.
        setLog(builder);
        return builder.build();
    }

    /**
     * Built on first use with the GreenDay-interceptor client and API host index 2, then reused.
     */
    private Retrofit getGreenDayRetrofit() {
        if (greenDayRetrofit == null) {
            greenDayRetrofit = new Retrofit.Builder()
                    .client(getOkHttpClient(1))
                    .baseUrl(HostManager.getInstance().getApiHost(2))
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .build();
        }
        return greenDayRetrofit;
    }

    /**
     * bShowLog is read when the client is built. Clients already held by cached Retrofit instances
     * keep the setting they had then. At BODY level, full request and response bodies go to
     * TraceLog.
     */
    private void setLog(OkHttpClient.Builder builder) {
        TraceLog.i();
        if (bShowLog) {
            TraceLog.i();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    TraceLog.d("HTTP_ANDROID_CORE: OkHttp: " + message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

    }

    public <T> T getGreenDayService(Class<T> clz) {
        return getGreenDayRetrofit().create(clz);
    }

    public <T> T getService(Class<T> clz) {
        return getRetrofit().create(clz);
    }

    public <T> T getPlusService(Class<T> clz) {
        return getRetrofitApiPlus().create(clz);
    }

    public <T> T getNoInterceptorService(Class<T> clz) {
        return getNoInterceptorRetrofit().create(clz);
    }

    public <T> T getHostService(Class<T> clz) {
        return getHostRetrofit().create(clz);
    }

    public <T> T getScalarsService(Class<T> clz) {
        // The first call builds the scalars instance against getHostApiHost(1); after that the
        // cached one is used, whatever the host now is.
        return scalarsRetrofit != null ? scalarsRetrofit.create(clz) : getScalarsRetrofit(HostManager.getInstance().getHostApiHost(1)).create(clz);
    }

    /**
     * generateCallId must run before addRequest: it advances sessionCallId, which addRequest uses
     * as the map key, so the key equals the wrapper's id.
     */
    public <T> RetrofitCall<T> getPackageCall(Call<T> call) {
        RetrofitCall<T> retrofitCall = new RetrofitCall<>(call, generateCallId());
        addRequest(retrofitCall);
        return retrofitCall;
    }

    private void addRequest(RetrofitCall<?> call) {
        WeakReference<RetrofitCall<?>> requestWeak = new WeakReference<RetrofitCall<?>>(call);
        retrofitCallList.put(sessionCallId, requestWeak);
    }

    /**
     * Returns the next id. After ids 1, 2 and 3 it returns 4; once it reaches Long.MAX_VALUE, the
     * next call returns 0.
     */
    private long generateCallId() {
        if (sessionCallId < Long.MAX_VALUE)
            ++sessionCallId;
        else
            sessionCallId = 0L;
        return sessionCallId;
    }


    /**
     * Main API on host index 1 with UniverseInterceptor. Retrofit asks converter factories in the
     * order added, so Gson gets the first chance and JsonConverterFactory handles the types Gson
     * declines.
     */
    private Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(HostManager.getInstance().getApiHost(1))
                    .client(getOkHttpClient(0))
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * API host index 3 with the GreenDay-interceptor client.
     */
    private Retrofit getRetrofitApiPlus() {
        if (apiPlusRetrofit == null) {
            apiPlusRetrofit = new Retrofit.Builder()
                    .baseUrl(HostManager.getInstance().getApiHost(3))
                    .client(getOkHttpClient(1))
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return apiPlusRetrofit;
    }

    /**
     * Host API index 1 with the UniverseInterceptor client.
     */
    private Retrofit getHostRetrofit() {
        if (hostRetrofit == null) {
            hostRetrofit = new Retrofit.Builder()
                    .baseUrl(HostManager.getInstance().getHostApiHost(1))
                    .client(getOkHttpClient(0))
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return hostRetrofit;
    }

    /**
     * An unknown id is ignored. A known id is removed even when its wrapper was already collected
     * or cancelled.
     */
    public void cancelCall(long callId) {
        if (retrofitCallList.containsKey(callId)) {
            RetrofitCall<?> call = retrofitCallList.get(callId).get();
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
            retrofitCallList.remove(callId);
        }
    }

    /**
     * Cancels every tracked call that is still reachable and not cancelled, then forgets all ids.
     */
    public void cancelCall() {
        Iterator iterator = retrofitCallList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, WeakReference<RetrofitCall<?>>> entry = (Map.Entry<Long, WeakReference<RetrofitCall<?>>>) iterator.next();
            RetrofitCall<?> call = entry.getValue().get();
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        retrofitCallList.clear();
    }

    /**
     * Same base URL as getHostRetrofit, but the -1 client adds no API interceptor.
     */
    private Retrofit getNoInterceptorRetrofit() {
        if (noInterceptorRetrofit == null) {
            noInterceptorRetrofit = new Retrofit.Builder()
                    .baseUrl(HostManager.getInstance().getHostApiHost(1))
                    .client(getOkHttpClient(-1))
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return noInterceptorRetrofit;
    }

    /**
     * subdomain counts only on the first call; later calls return the cached instance.
     */
    private Retrofit getScalarsRetrofit(String subdomain) {
        if (scalarsRetrofit == null) {
            scalarsRetrofit = new Retrofit.Builder()
                    .baseUrl(subdomain)
                    .client(getOkHttpClient(0))
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return scalarsRetrofit;
    }
}
