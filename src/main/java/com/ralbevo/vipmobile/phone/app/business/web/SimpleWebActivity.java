/*
 * Shows one web page full screen. onCreate inflates the layout, finds the CustomWebView and loads
 * the URL from the launching intent's "url" extra, with no title, back handling or progress bar.
 * initFlux returns null, so the screen registers no stores.
 */
package com.ralbevo.vipmobile.phone.app.business.web;

import android.os.Bundle;
import android.util.Log;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.ui.widget.webView.CustomWebView;

import java.util.ArrayList;

/**
 * 简单的WebActivity
 */

public class SimpleWebActivity extends BaseActivity {

    private CustomWebView customWebView;

    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        customWebView = (CustomWebView) findViewById(R.id.swv_simple);
        String url = getIntent().getStringExtra("url");
        Log.d("tag2", "url:" + url);
        customWebView.loadUrl(url);
    }

}
