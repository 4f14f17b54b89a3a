package com.ralbevo.vipmobile.phone.app.business.lessons.review;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbevo.vipmobile.phone.app.able.ITransferType;

/**
 * 全屏网页：地址来自 extra KEY_WEB_PAGE_DATA(ITransferType)，子类可改 getUrl 和 onInitSetting
 */
public class WebViewActivity extends Activity {
    protected WebView webView;
    protected WebSettings webSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        setContentView(webView);
        onInitSetting();
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void onInitSetting() {
    }

    protected String getUrl() {
        ITransferType data = (ITransferType) getIntent().getSerializableExtra("KEY_WEB_PAGE_DATA");
        return data == null ? "" : data.getUrl();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
