/*
 * Lets an optional IShouldOverrideUrlLoading decide every navigation. With none set it falls back
 * to WebViewClient's default, which returns false so the WebView loads the URL itself.
 */
package com.ralbevo.core.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbevo.core.webview.interfacewebview.IShouldOverrideUrlLoading;

/**
 * 网页跳转先交给IShouldOverrideUrlLoading处理
 */
public class CommonWebViewClient extends WebViewClient {
    private IShouldOverrideUrlLoading overrideUrlLoading;

    public CommonWebViewClient(Context context) {
    }

    public void setOverrideUrlLoading(IShouldOverrideUrlLoading overrideUrlLoading) {
        this.overrideUrlLoading = overrideUrlLoading;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (overrideUrlLoading != null) {
            // The delegate's answer is final: true means the WebView does not load the url.
            return overrideUrlLoading.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
