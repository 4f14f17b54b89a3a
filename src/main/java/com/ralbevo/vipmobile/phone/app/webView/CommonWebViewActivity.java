/*
 * Shows a web page in a full-screen activity, taking its URL and toolbar options from a
 * WebViewData intent extra and handing cookie setup, loading, sharing and teardown to
 * WebPresenterProxy. As the IWebView host it receives load progress, which dismisses the loading
 * dialog, and file-chooser requests, whose picked images it passes back to the CommonWebView
 * upload callbacks. onCreate fixes the order: read the extra, drop the title bar, inflate, find
 * views, show the loading dialog, create the proxy, set up the toolbar, then load. Back presses
 * and the toolbar back button walk the web history before closing, and share-channel clicks send
 * tracking events.
 */
package com.ralbevo.vipmobile.phone.app.webView;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.webview.CommonWebView;
import com.ralbevo.core.webview.interfacewebview.IWebView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity;
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil;
import com.ralbevo.vipmobile.phone.app.proxy.WebPresenterProxy;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import onekeyshare.ShareChannelClickListener;

/*通用的webview显示页*/
public class CommonWebViewActivity extends BaseMVPActivity implements IWebView, ShareChannelClickListener {

    /**
     * The page view; onDestroy sets it to null after the proxy has been torn down.
     */
    protected CommonWebView common_webview;
    protected RelativeLayout relsharetip;
    protected TopNavigationBar toolbar;
    /**
     * Display options read from the launching intent; null when the extra is absent, which getUrl
     * and initToolBar check for.
     */
    protected WebViewData mWebViewData;
    protected WebPresenterProxy webPresenterProxy;

    private int getLayoutId() {
        return R.layout.common_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the display options first, because initToolBar and loadUrl below depend on
        // mWebViewData.
        parseIntentUrl();
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A window feature must be requested before setContentView, which is why the title-bar
        // removal comes just before this call.
        setContentView(getLayoutId());

        common_webview = (CommonWebView) findViewById(R.id.common_webview);
        relsharetip = (RelativeLayout) findViewById(R.id.relsharetip);

        // The dialog stays up until processChange reports at least 90 percent progress.
        showLoadingDialog(true);
        // The proxy must exist before initToolBar, whose share listener calls it, and before
        // loadUrl.
        init();
        initToolBar();
        loadUrl();

    }

    /**
     * Shows the bar only when options exist and ask for it. The share handler first sends a
     * tracking event when both page name and action are non-empty, then hands the share object to
     * the proxy with this activity as the channel-click listener.
     */
    private void initToolBar() {
        toolbar = (TopNavigationBar) findViewById(R.id.topbar_title);
        if (mWebViewData != null && mWebViewData.isbToolBarVisible()) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setIsVisibilityShare(mWebViewData.isbShareVisible());
            toolbar.setIsVisibilityBack(mWebViewData.isShowBack());
            toolbar.setIsVisibilityTitle(mWebViewData.isShowTitle());
            toolbar.setTitleText(mWebViewData.getTitle());
            toolbar.setBackOnClickListener(v -> goBack());
            toolbar.setShareOnClickListener(v -> {
                if (!TextUtils.isEmpty(mWebViewData.getShareObject().trackPageName)
                        && !TextUtils.isEmpty(mWebViewData.getShareObject().trackAction)) {
                    TrackUtils.customTrack(getApplicationContext(), mWebViewData.getShareObject().trackPageName, mWebViewData.getShareObject().trackAction);
                }

                webPresenterProxy.share(mWebViewData.getShareObject(), this);
            });
        } else {
            toolbar.setVisibility(View.GONE);
        }

    }

    /**
     * Steps back through the web history and closes the page only when there is nothing left to go
     * back to; the toolbar back button uses this.
     */
    protected void goBack() {
        if (common_webview.canGoBack()) {
            common_webview.goBack();
        } else {
            finish();
        }
    }

    private void init() {
        webPresenterProxy = new WebPresenterProxy(this);
        webPresenterProxy.initProxy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceLog.i("common web activity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceLog.i("common web activity onPause");
    }

    protected void parseIntentUrl() {
        mWebViewData = (WebViewData) getIntent().getParcelableExtra(WebViewData.WEBVIEW_KEY);
    }

    /**
     * Cookies are set for the URL before the load so the first request can carry them; a null or
     * empty URL loads nothing.
     */
    protected void loadUrl() {
        String url = getUrl();

        if (!TextUtils.isEmpty(url)) {
            //for cookies
            webPresenterProxy.setCookies(url);
            webPresenterProxy.loadUrl(url);
        }
    }

    protected String getUrl() {
        return mWebViewData == null ? null : mWebViewData.getUri();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Proxy teardown runs while the view reference is still set.
        webPresenterProxy.onDestroy();
        common_webview = null;
    }

    /**
     * Called with load progress: 85 leaves the dialog showing, while 90 or any later value
     * dismisses it, so dismissal can run several times during one load.
     */
    @Override
    public void processChange(int precent) {
        TraceLog.i("precent=" + precent);
        if (precent >= 90) {
            //加载完的时候
            dismissLoadingDialog();
        }
    }

    @Override
    public void showErrorPage() {

    }

    @Override
    public void closeErrorPage() {

    }

    @Override
    public CommonWebView getCommonWebView() {
        return common_webview;
    }

    @Override
    public Context getHandleContext() {
        return this;
    }

    @Override
    public boolean showOverideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public void openImageChooser() {
        // Asks for any openable image; the result comes back through onActivityResult under
        // request code 10000.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10000) {
            // Nothing to deliver when the page has no pending file callback of either kind.
            if (null == common_webview.getUpLoadMessage() && null == common_webview.getUploadMessageAboveL()) {
                return;
            }
            // Null when the picker was cancelled or returned no intent; only the single-Uri
            // callback below uses it.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The multi-Uri callback takes precedence when both are pending.
            if (common_webview.getUploadMessageAboveL() != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (common_webview.getUpLoadMessage() != null) {
                common_webview.onReceiveValueOfUpLoadMessage(result);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000
                || common_webview.getUploadMessageAboveL() == null) {
            return;
        }
        // Stays null on cancel, and that null is what the page's callback receives.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data string, the result becomes that single Uri,
                // replacing any clip items collected above.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        common_webview.onReceiveValueOfUploadMessageAboveL(results);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the web history first and consumes the event; otherwise
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && common_webview.canGoBack()) {
            common_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShareChannelClick(String platName) {
        // Only these two channel names get a tracking event, each with its own fixed action label;
        // the MGM event below is sent for any channel when both its id and name are set.
        if ("WechatMoments".equals(platName)) {
            TrackUtils.customTrack(getApplicationContext(), mWebViewData.getShareObject().trackPageName, "\u5206\u4eab\u5230\u670b\u53cb\u5708");
        } else if ("Wechat".equals(platName)) {
            TrackUtils.customTrack(getApplicationContext(), mWebViewData.getShareObject().trackPageName, "\u5206\u4eab\u7ed9\u670b\u53cb");
        }

        if(!TextUtils.isEmpty(mWebViewData.getMGMShareEventName()) && !TextUtils.isEmpty(mWebViewData.getMGMShareEventId())) {
            MGMTrackUtil.trackMGM(getApplicationContext(), mWebViewData.getMGMShareEventId(),mWebViewData.getMGMShareEventName());
        }
    }
}
