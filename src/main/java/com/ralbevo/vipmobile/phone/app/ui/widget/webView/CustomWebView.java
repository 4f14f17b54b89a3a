/*
 * Sets up the WebView in its constructor and forwards the chrome client's progress to one
 * listener. The listener is read at each callback, so it can be set or cleared at any time after
 * construction.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.webView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with JavaScript and DOM storage on that opens links in itself and reports the load
 * progress (0 to 100) to its ProcessChangeListener.
 */
public class CustomWebView extends WebView {

    public interface ProcessChangeListener {
        void onChange(int prcent);
    }

    private ProcessChangeListener processChangeListener;

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation in this view instead of handing it to a
        // browser app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // With no listener set, progress updates are dropped.
                if (processChangeListener != null) processChangeListener.onChange(newProgress);
            }
        });
    }

    public void setProcessChangeListener(ProcessChangeListener processChangeListener) {
        this.processChangeListener = processChangeListener;
    }
}
