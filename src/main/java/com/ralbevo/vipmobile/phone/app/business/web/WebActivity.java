/*
 * Hosts a web page under a top navigation bar with a progress bar. onCreate wires the views and
 * listeners, reads the optional ITransferType from the intent, then loads its URL and shows its
 * title. Back presses walk the web view's history, and page progress events drive the progress
 * bar. loadUrl, getUrl and getPageTitle are protected, so subclasses can supply their own page and
 * title.
 */
package com.ralbevo.vipmobile.phone.app.business.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.ITransferType;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.ui.widget.webView.CustomWebView;
import com.ralbevo.core.webview.CustomWebViewProgress;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

public class WebActivity extends BaseActivity {

    protected TopNavigationBar topNavigationBar;
    protected CustomWebView customWebView;
    protected CustomWebViewProgress progress;
    private ITransferType transferType;

    private static final String TAG = WebActivity.class.getSimpleName();

    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        topNavigationBar = (TopNavigationBar) findViewById(R.id.topNavigationBar);
        customWebView = (CustomWebView) findViewById(R.id.webview);
        progress = (CustomWebViewProgress) findViewById(R.id.processbar);
        customWebView.setProcessChangeListener(processChangeListener);
        topNavigationBar.setBackOnClickListener(onBackClickListener);
        // This must run before loadUrl and setTitle, because both read transferType and it stays
        // null until this call sets it.
        pauseIntent();
        loadUrl();
        setTitle();
    }

    /**
     * Goes one step back in the web view's history while there is one, and finishes the activity
     * only when that history is exhausted.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (customWebView.canGoBack()) {
                customWebView.goBack();
            } else {
                finish();
            }
        }
    };

    private CustomWebView.ProcessChangeListener processChangeListener = new CustomWebView.ProcessChangeListener() {
        @Override
        public void onChange(int prcent) {
            // If no processbar view was found, progress is null and every update is skipped.
            if (progress != null) {
                LogUtils.i(TAG, " onChange prcent = ", String.valueOf(prcent));
                progress.setProgress(prcent);
                // At 100 the bar is hidden after a 200 ms delay, so the full bar stays visible for
                // a moment. Any other value, such as 35, makes it visible again, so the next page
                // load shows a bar that the previous load had hidden.
                if (prcent == 100) {
                    progress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                        }
                    }, 200);
                } else {
                    progress.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (customWebView != null) {
            // Teardown order: load empty content to stop the current page, drop the history,
            // detach the view from its parent, then destroy it. The field is nulled so the view is
            // not touched again.
            customWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            customWebView.clearHistory();
            ((ViewGroup) customWebView.getParent()).removeView(customWebView);
            customWebView.destroy();
            customWebView = null;
        }
        super.onDestroy();
    }


    protected void loadUrl() {
        LogUtils.i(TAG, "loadUrl");
        String url = getUrl();
        // getUrl returns "" when no transfer data or no URL was passed, and in that case nothing
        // is loaded and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            LogUtils.i(TAG, "getUrl url = ", url);
            customWebView.loadUrl(url);
        }
    }


    private void setTitle() {
        topNavigationBar.setTitleText(getPageTitle());
    }


    private void pauseIntent() {
        // Without the extra, transferType stays null. The stored object must implement
        // ITransferType, or the cast throws ClassCastException.
        if (getIntent().hasExtra("KEY_WEB_PAGE_DATA")) {
            transferType = (ITransferType) getIntent().getSerializableExtra("KEY_WEB_PAGE_DATA");
        }
    }


    protected String getPageTitle() {
        // Falls back to an empty title when no transfer data was passed.
        return (transferType != null) ? transferType.getTitle1() : "";
    }


    protected String getUrl() {
        LogUtils.i(TAG, "getUrl");
        String url = "";
        // Returns "" instead of null when there is no URL, so loadUrl's emptiness check covers
        // both cases.
        if (transferType != null && !TextUtils.isEmpty(transferType.getUrl())) {
            url = transferType.getUrl();
        }
        return url;
    }
}
