/*
 * Builds and caches the Retrofit instances the app uses to call its mobile API hosts, and hands
 * out service proxies from them through one lazily created singleton. Each Retrofit sits on an
 * OkHttpClient from getOkHttpClient, and all of those clients share one 10 MiB response cache.
 * setHost sets the base URL for the three host-driven instances and saves it under
 * "setting_api_host". getService, getNoInterceptorService and getScalarsService fall back to that
 * saved value when their instance is null. The brand-host and green-day instances pick their base
 * URL from TutorUtils settings instead. onDestroy drops every instance so the next request
 * rebuilds it.
 */
package com.ralbevo.vipmobile.phone.app.model.net;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import com.ralbevo.androidcore.apisdk.http.FileUtil;
import com.ralbevo.androidcore.apisdk.net.GreenDayInterceptor;
import com.ralbevo.androidcore.apisdk.net.GsonBodyConverterFactory;
import com.ralbevo.androidcore.apisdk.net.JsonConverterFactory;
import com.ralbevo.androidcore.apisdk.net.UniverseInterceptor;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.common.Constans;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * api请求类
 *
 */
public class MobileApi {

    /**
     * Applied in seconds to the connect, read and write timeouts of every client built here.
     */
    public static final int TIME_OUT_LIMIT = 30; //请求超时时间 单位s
    /**
     * Lock object for getInstance, so that only one thread can create the singleton.
     */
    protected static final Object object = new Object();
    static MobileApi sMobileApi = null;
    /**
     * Built by setHost or by getService, with the universe interceptor, using both the Gson body
     * converter and the JSON converter.
     */
    private Retrofit retrofit;
    private Retrofit noInterceptorRetrofit;
    /**
     * Unlike retrofit, this one registers only JsonConverterFactory, so every body goes through
     * that converter.
     */
    private Retrofit scalarsRetrofit;
    /**
     * Built once from getBrandHost and never reset by setHost; only onDestroy clears it.
     */
    private Retrofit hostRetrofit;

    private Retrofit greenDayRetrofit;
    /**
     * Created on the first getOkHttpClient call and kept even by onDestroy, so every client points
     * at the same on-disk cache directory.
     */
    private Cache cache;

    public final static String API_HOST_VIP_STAGE = "https://stagemobapi.selmelia.com/mobcommon/webapi/";
    public final static String API_HOST_VIP_PRODUCTION = "https://mobapi.ralbevo.com/mobcommon/webapi/";
    public final static String API_HOST_VIP_MOBRESOURCE = "https://premobapi01.selmelia.com/mobcommon/webapi/";
    public final static String API_HOST_TUTOR_STAGE = "https://stagemobapi.selmelia.com/mobcommon/webapi/";
    public final static String API_HOST_TUTOR_PRODUCTION = "https://mobapi.selmelia.com/mobcommon/webapi/";
    public final static String API_HOST_VIP_MOBRESOURCE_TEST = "https://premobapi01.selmelia.com/mobcommon_test/webapi/";

    public final static String API_HOST_GREEN_DAY_STAGE = "https://snstage.ralbevo.com/greenDay/mobapi/";
    public final static String API_HOST_GREEN_DAY_PRODUCTION = "https://open.ralbevo.com/mobapi/";
    public final static String API_HOST_GREEN_DAY_MOBRESOURCE = "https://open.ralbevo.com:8080/mobapi/";

    public final static int BRAND_SELMELIA = 1;
    public final static int BRAND_RALBEVO = 2;
    public final static int BRAND_TUTORABCJR = 3;
    public final static int BRAND_VIPABCJR = 4;

    public final static String MOBCOMMON_NAME = "mobcommon";
    public final static int INTERCEPTOR_TYPE_NOTHING = -1;
    public final static int INTERCEPTOR_TYPE_UNIVERSE = 0;
    public final static int INTERCEPTOR_TYPE_GREEN_DAY = 1;

    MobileApi() {
    }

    public OkHttpClient getOkHttpClient() {
        return getOkHttpClient(INTERCEPTOR_TYPE_UNIVERSE);
    }

    public OkHttpClient getOkHttpClient(int type) {
        // The cache directory comes from FileUtil's available cache dir plus "responses". It is
        // only used when the cache is first created.
        File httpCacheDirectory = new File(FileUtil.getAvailableCacheDir(MobileApplication.getInstance()), "responses");
        // 默认的mHttpClient
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        if (cache == null) {
            cache = new Cache(httpCacheDirectory, cacheSize);
        }
        // Retries on connection failure. The same CacheInterceptor class is registered both as a
        // network interceptor and as an application interceptor, so it sees both network responses
        // and calls answered from the cache. The application interceptors run in the order they
        // are added: cache, then HostManager.LOCAL_INTERCEPTOR, then the type-specific one below.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_LIMIT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new CacheInterceptor(MobileApplication.getInstance()))
                .addInterceptor(new CacheInterceptor(MobileApplication.getInstance()))
                .addInterceptor(HostManager.LOCAL_INTERCEPTOR)
                .cache(cache);

        // INTERCEPTOR_TYPE_NOTHING, or any other value, adds no extra interceptor. Only the
        // green-day and universe types add one.
        switch (type) {
            case INTERCEPTOR_TYPE_GREEN_DAY:
                builder = builder.addInterceptor(new GreenDayInterceptor());
                break;
            case INTERCEPTOR_TYPE_UNIVERSE:
                builder = builder.addInterceptor(new UniverseInterceptor());
                break;
            default:

                break;
        }

        setLog(builder);
        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }

    private void setLog(OkHttpClient.Builder builder) {
    }


    /**
     * Rebuilds the default, no-interceptor and scalars instances only when their base URL differs
     * from the new host. The resulting host is saved so that later getService-style calls can
     * rebuild from it.
     */
    public void setHost(String host) {
        //相同host,retrofit就使用单例创建。
        host += "/" + MobileApi.MOBCOMMON_NAME + "/webapi/";
        // In DEV_FAST_RUN mode, with host type BRAND_VIPABCJR (4), the given host is ignored and
        // replaced by the test constant.
        if (Constans.DEV_FAST_RUN && TutorUtils.getMobapiHostType(MobileApplication.getInstance()) == BRAND_VIPABCJR) {
            host = API_HOST_VIP_MOBRESOURCE_TEST;
        }
        // Compares Retrofit's stored base URL as a string. A host that matches exactly keeps the
        // existing instance, and anything else nulls it so the getter below builds a fresh one.
        if (retrofit != null && !retrofit.baseUrl().toString().equals(host)) {
            retrofit = null;
        }
        if (noInterceptorRetrofit != null && !noInterceptorRetrofit.baseUrl().toString().equals(host)) {
            noInterceptorRetrofit = null;
        }
        if (scalarsRetrofit != null && !scalarsRetrofit.baseUrl().toString().equals(host)) {
            scalarsRetrofit = null;
        }
        // Called only for their side effect of creating any instance that was nulled above or
        // never built.
        getRetrofit(host);
        getNoInterceptorRetrofit(host);
        getScalarsRetrofit(host);
        SharedPreferencesUtils.setData(MobileApplication.getInstance(), "setting_api_host", host);
    }

    /**
     * Lazily builds the default instance. The host argument is used only when the field is null,
     * so it is ignored once an instance exists.
     */
    private Retrofit getRetrofit(String host) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private Retrofit getNoInterceptorRetrofit(String host) {
        if (noInterceptorRetrofit == null) {
            noInterceptorRetrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(getOkHttpClient(INTERCEPTOR_TYPE_NOTHING))
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return noInterceptorRetrofit;
    }

    /**
     * Same lazy rule as getRetrofit, but with a single converter.
     */
    private Retrofit getScalarsRetrofit(String host) {
        if (scalarsRetrofit == null) {
            scalarsRetrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(getOkHttpClient())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return scalarsRetrofit;
    }

    /**
     * Maps the green-day host type to a base URL. Type 2 gives production and type 4 gives the
     * MOBRESOURCE constant. Type 1 and any other value, including 3, keep the stage default.
     */
    private String getApiHostGreenDayHost() {
        String greenDayHost = API_HOST_GREEN_DAY_STAGE;
        switch (TutorUtils.getGreenDayHostType(MobileApplication.getInstance())) {
            case BRAND_RALBEVO:
                greenDayHost = API_HOST_GREEN_DAY_PRODUCTION;
                break;
            case BRAND_VIPABCJR:
                greenDayHost = API_HOST_GREEN_DAY_MOBRESOURCE;
                break;
            case BRAND_SELMELIA:
                greenDayHost = API_HOST_GREEN_DAY_STAGE;

                break;
        }
        LogUtils.d("greenDayHostTest", "greenDayHost:" + greenDayHost);
        return greenDayHost;
    }

    /**
     * In DEV_FAST_RUN the host type alone picks the URL, and unknown types give VIP production.
     * Otherwise the brand id picks a family and isMobapiStage picks stage or production. Example:
     * brand id 2 with stage false resolves to API_HOST_VIP_PRODUCTION, and any unlisted brand id
     * behaves like brands 2 and 4.
     */
    private String getBrandHost() {
        String host = "";
        if (Constans.DEV_FAST_RUN) {
            if (TutorUtils.getMobapiHostType(MobileApplication.getInstance()) == BRAND_VIPABCJR) {
                host = API_HOST_VIP_MOBRESOURCE_TEST;
            } else if (TutorUtils.getMobapiHostType(MobileApplication.getInstance()) == BRAND_TUTORABCJR) {
                host = API_HOST_VIP_MOBRESOURCE;
            } else if (TutorUtils.getMobapiHostType(MobileApplication.getInstance()) == BRAND_SELMELIA) {
                host = API_HOST_TUTOR_STAGE;
            } else if (TutorUtils.getMobapiHostType(MobileApplication.getInstance()) == BRAND_RALBEVO) {
                host = API_HOST_VIP_PRODUCTION;
            } else {
                host = API_HOST_VIP_PRODUCTION;
            }
        } else {
            switch (TutorUtils.getBrandId(MobileApplication.getInstance())) {
                case BRAND_SELMELIA:
                    if (TutorUtils.isMobapiStage(MobileApplication.getInstance())) {
                        host = API_HOST_TUTOR_STAGE;
                    } else {
                        host = API_HOST_TUTOR_PRODUCTION;
                    }

                    break;
                case BRAND_RALBEVO:
                    if (TutorUtils.isMobapiStage(MobileApplication.getInstance())) {
                        host = API_HOST_VIP_STAGE;
                    } else {
                        host = API_HOST_VIP_PRODUCTION;
                    }
                    break;
                case BRAND_TUTORABCJR:
                    if (TutorUtils.isMobapiStage(MobileApplication.getInstance())) {
                        host = API_HOST_TUTOR_STAGE;
                    } else {
                        host = API_HOST_TUTOR_PRODUCTION;
                    }
                    break;
                case BRAND_VIPABCJR:
                    if (TutorUtils.isMobapiStage(MobileApplication.getInstance())) {
                        host = API_HOST_VIP_STAGE;
                    } else {
                        host = API_HOST_VIP_PRODUCTION;
                    }
                    break;
                default:
                    if (TutorUtils.isMobapiStage(MobileApplication.getInstance())) {
                        host = API_HOST_VIP_STAGE;
                    } else {
                        host = API_HOST_VIP_PRODUCTION;
                    }

                    break;
            }

        }
        return host;
    }

    public <T> T getHostService(Class<T> clazz) {
        return getHostRetrofit().create(clazz);
    }

    /**
     * When a dispatcher is given, it fires "action_ui_loading" before the service is created, so
     * the UI can show loading before the caller issues any request.
     */
    public <T> T getHostService(Class<T> clazz, Dispatcher dispatcher) {
        if (dispatcher != null) {
            dispatcher.dispatch(new Action<>("action_ui_loading", null));
        }
        return getHostRetrofit().create(clazz);
    }

    /**
     * Built once with the green-day interceptor and only the Gson body converter. Its URL comes
     * from the host type read at build time, so a later change to that setting applies only after
     * onDestroy.
     */
    private Retrofit getGreenDayRetrofit() {
        if (greenDayRetrofit == null) {
            greenDayRetrofit = new Retrofit.Builder()
                    .client(getOkHttpClient(INTERCEPTOR_TYPE_GREEN_DAY))
                    .baseUrl(getApiHostGreenDayHost())
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .build();
        }
        return greenDayRetrofit;
    }

    /**
     * Uses a client without extra interceptors.
     */
    private Retrofit getHostRetrofit() {
        if (hostRetrofit == null) {
            hostRetrofit = new Retrofit.Builder()
                    .client(getOkHttpClient(INTERCEPTOR_TYPE_NOTHING))
                    .baseUrl(getBrandHost())
                    .addConverterFactory(GsonBodyConverterFactory.create())
                    .build();
            // Overwrites the host saved by setHost with the brand host. Any later rebuild of the
            // default, no-interceptor or scalars instance from the saved value will therefore use
            // the brand host.
            SharedPreferencesUtils.setData(MobileApplication.getInstance(), "setting_api_host", getBrandHost());
        }
        return hostRetrofit;
    }

    /**
     * 获取一个简单的,默认host，json解析字符.
     */
    public <T> T getNoInterceptorService(Class<T> clazz) {
        // Reuses the existing instance, whatever its host. The saved host is read only when no
        // instance exists, for example after onDestroy.
        if (noInterceptorRetrofit != null) {
            return noInterceptorRetrofit.create(clazz);
        } else {
            String host = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_api_host", "");
            return getNoInterceptorRetrofit(host).create(clazz);
        }
    }

    /**
     * 获取一个简单的,默认host，json解析字符.
     */
    public <T> T getService(Class<T> clazz) {
        // Same pattern as getNoInterceptorService: the saved "setting_api_host" value is used only
        // to rebuild a missing instance.
        if (retrofit != null) {
            return retrofit.create(clazz);
        } else {
            String host = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_api_host", "");
            return getRetrofit(host).create(clazz);
        }
    }

    /**
     * 获取仅解析JSONObject的api
     */
    public <T> T getScalarsService(Class<T> clazz) {
        // Falls back to the saved host only when no scalars instance exists.
        if (scalarsRetrofit != null) {
            return scalarsRetrofit.create(clazz);
        } else {
            String host = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_api_host", "");
            return getScalarsRetrofit(host).create(clazz);
        }
    }

    /**
     * green day host
     */
    public <T> T getGreenDayService(Class<T> clazz) {
        return getGreenDayRetrofit().create(clazz);
    }

    /**
     * Clears all five Retrofit instances but keeps the cache and the singleton. The next getter
     * call rebuilds its instance from current settings or from the saved host.
     */
    public void onDestroy() {
        retrofit = null;
        noInterceptorRetrofit = null;
        hostRetrofit = null;
        scalarsRetrofit = null;
        greenDayRetrofit = null;
    }

    /**
     * Lazy singleton, created and returned under a lock on object. Callers get the same MobileApi,
     * and therefore the same cached Retrofit instances, for the whole process.
     */
    public static MobileApi getInstance() {
        synchronized (object) {
            if (sMobileApi == null) {
                sMobileApi = new MobileApi();
            }
            return sMobileApi;
        }
    }

}
