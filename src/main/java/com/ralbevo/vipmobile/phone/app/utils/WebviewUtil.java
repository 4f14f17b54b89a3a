/*
 * Sets up the common WebView settings before content loads, detaches and destroys a WebView, and
 * replaces a query parameter's value in a URL string.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebviewUtil {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void initCommWebViewSetting(WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Above API 19, HTTPS pages may not load HTTP subresources.
        if (Build.VERSION.SDK_INT>19){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        // File access is allowed for the view itself, but scripts from file URLs may not read
        // other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);

        mWebView.setFocusable(true);
    }

    public static void destroyWebview(ViewGroup sl_wv_contiainer ,WebView mWebView) {
        // The view is removed from its container before destroy(), and nothing happens if either
        // argument is null.
        if (sl_wv_contiainer!=null && mWebView!=null){
            sl_wv_contiainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }

    }
    public static String replaceParamReg(String url, String param, String value){
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)){
            return url;
        }
        // Both param and value pass through regex handling, and every "param=…" up to the next '&'
        // is replaced. For example, ("a?x=1&y=2", "x", "5") gives "a?x=5&y=2", and a missing param
        // leaves the URL as is.
        return url.replaceAll("(" + param + "=[^&]*)", param + "=" + value);
    }
}
