/*
 * Every constructor applies the same settings: JavaScript, DOM storage, and a wide viewport fitted
 * to the screen. It adds helpers that write or wipe cookies in the process-wide CookieManager,
 * which all WebViews share.
 */
package com.ralbevo.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 基础设置（JavaScript、DOM存储、自适应）与cookie读写
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void setCookies(String host, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(host, cookie);
        // flush persists the cookie now instead of waiting for the manager's own sync.
        cookieManager.flush();
    }

    public void clearCookies() {
        // Removal runs asynchronously, and the null callback means no one is told when it
        // finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
