/*
 * Chooses the base URL for each API family. A singleton holds the selected environment, stage by
 * default, and optional explicit host overrides. getApiHost returns an override for the two mobapi
 * families when one is set, and otherwise the table lookup in getDefaultApiHost keyed by
 * environment and family. Every table result goes through local(), so setting the
 * vipmobile.apiHost system property redirects all default hosts, and LOCAL_INTERCEPTOR applies the
 * same rewrite to each request of a client.
 */
package com.ralbevo.androidcore.apisdk.net.retrofit;

import android.text.TextUtils;

import com.ralbevo.androidcore.utils.TraceLog;

import okhttp3.Interceptor;

/**
 * 环境切换
 */

public class HostManager {

    /**
     * Created lazily in getInstance while holding the object lock.
     */
    private static HostManager sInstance = null;
    protected static final Object object = new Object();
    /**
     * One of the RetrofitConfig HOST_ environment ids. It is read on every lookup, so changing it
     * affects only URLs resolved afterwards.
     */
    private int host_type = RetrofitConfig.HOST_STAGE;
    /**
     * Overrides set by setHost and setPlusHost. A null or empty value means the default table is
     * used.
     */
    private String mobileApiHost = null;
    private String mobileApiPlusHost = null;
    /** System property vipmobile.apiHost, e.g. http://127.0.0.1:8080/: when set, every default host is this one (paths kept). */
    public static final String LOCAL_HOST = System.getProperty("vipmobile.apiHost");

    /** The url on the host setting's machine when it is set (path kept), else the url itself. */
    public static String local(String url) {
        return url == null || LOCAL_HOST == null ? url : LOCAL_HOST + url.replaceFirst("^\\w+://[^/]+/?", "");
    }

    /** Sends every request of an OkHttp client to local(url). */
    public static final Interceptor LOCAL_INTERCEPTOR = chain -> chain.proceed(
            chain.request().newBuilder().url(local(chain.request().url().toString())).build());

    private HostManager() {
    }

    /**
     * The lock makes concurrent first calls share a single instance.
     */
    public static HostManager getInstance() {
        synchronized (object) {
            if (sInstance == null) {
                sInstance = new HostManager();
            }
            return sInstance;
        }
    }

    public void setHost_type(int host_type) {
        this.host_type = host_type;
        TraceLog.i("host_type:" + host_type);
    }

    public int getHostType(){
        return host_type;
    }

    /**
     * Returns null when the pair has no entry, for example HOST_MOBRESOURCE_TEST with any family
     * other than mobapi. For the plus family, HOST_ONLINE_JP maps to the same production URL as
     * HOST_ONLINE.
     */
    private static String getDefaultApiHost(int host_type, int type) {
        String url = null;
        switch (type) {
            case RetrofitConfig.HOST_BASE_GREENDAY_TYPE:
                switch (host_type) {
                    case RetrofitConfig.HOST_ONLINE:
                        url = RetrofitConfig.API_HOST_GREEN_DAY_PRODUCTION;
                        break;
                    case RetrofitConfig.HOST_MOBRESOURCE:
                        url = RetrofitConfig.API_HOST_GREEN_DAY_MOBRESOURCE;
                        break;
                    case RetrofitConfig.HOST_STAGE:
                        url = RetrofitConfig.API_HOST_GREEN_DAY_STAGE_V2;
                        break;
                    case RetrofitConfig.HOST_ONLINE_JP:
                        url = RetrofitConfig.API_HOST_GREEN_DAY_PRODUCTION_JP;
                        break;
                }
                break;
            case RetrofitConfig.HOST_BASE_MOBAPI_PLUS_TYPE:
                switch (host_type) {
                    case RetrofitConfig.HOST_ONLINE:
                        url = RetrofitConfig.API_HOST_VIP_PLUS_PRODUCTION;
                        break;
                    case RetrofitConfig.HOST_MOBRESOURCE:
                        url = RetrofitConfig.API_HOST_VIP_PLUS_MOBRESOURCE;
                        break;
                    case RetrofitConfig.HOST_STAGE:
                        url = RetrofitConfig.API_HOST_VIP_PLUS_STAGE;
                        break;
                    case RetrofitConfig.HOST_ONLINE_JP:
                        url = RetrofitConfig.API_HOST_VIP_PLUS_PRODUCTION;
                        break;
                }
                break;
            case RetrofitConfig.HOST_BASE_MOBAPI_TYPE:
                switch (host_type) {
                    case RetrofitConfig.HOST_ONLINE:
                        url = RetrofitConfig.API_HOST_VIP_PRODUCTION;
                        break;
                    case RetrofitConfig.HOST_MOBRESOURCE:
                        url = RetrofitConfig.API_HOST_VIP_MOBRESOURCE;
                        break;
                    case RetrofitConfig.HOST_STAGE:
                        url = RetrofitConfig.API_HOST_VIP_STAGE;
                        break;
                    case RetrofitConfig.HOST_ONLINE_JP:
                        url = RetrofitConfig.API_HOST_VIP_PRODUCTION_JP;
                        break;
                    case RetrofitConfig.HOST_MOBRESOURCE_TEST:
                        url = RetrofitConfig.API_HOST_VIP_MOBRESOURCE_TEST;
                        break;
                }
                break;
        }
        url = local(url);
        TraceLog.i(url);
        return url;
    }

    /**
     * Always uses the table and ignores any override set by setHost or setPlusHost.
     */
    public String getHostApiHost(int type) {
        return getDefaultApiHost(host_type, type);
    }

    public void setHost(String host) {
        TraceLog.i("host:" + host);
        mobileApiHost = host;
    }

    public void setPlusHost(String host) {
        mobileApiPlusHost = host;
    }

    /**
     * Override hosts are returned exactly as set, without passing through local(). Example: after
     * setPlusHost with a non-empty value, the plus family returns that value, while the green day
     * family and any unknown type fall through to the table and ignore both overrides.
     */
    public String getApiHost(int type) {
        TraceLog.i("host_type:" + host_type);
        String url = null;
        switch (type) {
            // mobapi mobcommon
            case RetrofitConfig.HOST_BASE_MOBAPI_TYPE:
            case RetrofitConfig.HOST_BASE_MOBAPI_PLUS_TYPE:
                switch (type) {
                    case RetrofitConfig.HOST_BASE_MOBAPI_TYPE:
                        if (!TextUtils.isEmpty(mobileApiHost)) {
                            url = mobileApiHost;
                        } else {
                            url = getDefaultApiHost(host_type, type);
                        }
                        break;
                    case RetrofitConfig.HOST_BASE_MOBAPI_PLUS_TYPE:
                        if (!TextUtils.isEmpty(mobileApiPlusHost)) {
                            url = mobileApiPlusHost;
                        } else {
                            url = getDefaultApiHost(host_type, type);
                        }
                        break;
                }
                break;
            // green day
            case RetrofitConfig.HOST_BASE_GREENDAY_TYPE:
            default:
                url = getDefaultApiHost(host_type, type);
                break;
        }
        return url;
    }
}
