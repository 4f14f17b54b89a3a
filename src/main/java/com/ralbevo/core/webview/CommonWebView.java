/*
 * Wraps the platform WebView with this package's chrome client, view client and download listener,
 * all built from the constructor's Context and registered once at construction. Callers set
 * progress, URL-override and image-chooser callbacks through setters that forward to those
 * clients. After a file chooser finishes, the host delivers its result back through this view. The
 * class also rewrites the user agent, logs loaded URLs and turns on a hardware layer while
 * scrolling.
 */
package com.ralbevo.core.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.webview.interfacewebview.IProcessChange;
import com.ralbevo.core.webview.interfacewebview.IShouldOverrideUrlLoading;
import com.ralbevo.core.webview.interfacewebview.OnImageChooserListener;

import java.util.Map;

/**
 * webview 公用类
 */
public class CommonWebView extends BaseWebView {

    public static final String UAM = " MicroMessenger ";
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 自定义的WebChromeClient
     */
    private CommonWebChromClient mCommonWebChromClient;
    /**
     * 自定义的WebViewClient
     */
    private CommonWebViewClient mCommonWebViewClient;
    /**
     * WebViewDownLoadListener
     */
    private WebViewDownLoadListener mWebViewDownLoadListener;

    /**
     * ====================== Constructor Start ======================
     **/
    public CommonWebView(Context context, AttributeSet attrs, int defStyleC) {
        super(context, attrs, defStyleC);
        this.mContext = context;
        // Called after mContext is set, because the clients and listener are built from it; with
        // the field still null they would receive null.
        this.initCommonWebViewSetting();
    }

    public CommonWebView(Context context) {
        super(context);
        this.mContext = context;
        this.initCommonWebViewSetting();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.initCommonWebViewSetting();
    }

    /**
     * ====================== Constructor End ======================
     **/

    private void initCommonWebViewSetting() {
        this.mWebViewDownLoadListener = new WebViewDownLoadListener(mContext);
        this.mCommonWebChromClient = new CommonWebChromClient(mContext);
        this.mCommonWebViewClient = new CommonWebViewClient(mContext);
        // The clients must exist before any setter below runs, since each setter forwards straight
        // to them without a null check.
        super.setDownloadListener(mWebViewDownLoadListener);
        super.setWebChromeClient(mCommonWebChromClient);
        super.setWebViewClient(mCommonWebViewClient);
        //缓存
        super.setDrawingCacheEnabled(true);
    }

    /**
     * 设置load proccessChange callBack 回调
     *
     * @param iProcessChange
     */
    public void setProcessChange(IProcessChange iProcessChange) {
        this.mCommonWebChromClient.setIProcessChange(iProcessChange);
    }

    /**
     * 设置重定向 callBack 回调
     *
     * @param mIShouldLoadUrl
     */
    public void setOverideUrlLoading(IShouldOverrideUrlLoading mIShouldLoadUrl) {
        this.mCommonWebViewClient.setOverrideUrlLoading(mIShouldLoadUrl);
    }

    /**
     * 设置本地选择图片的 callBack 回调
     *
     * @param onImageChooserListener
     */
    public void setOnImageChooserListener(OnImageChooserListener onImageChooserListener) {
        this.mCommonWebChromClient.setOnImageChooserListener(onImageChooserListener);
    }

    public ValueCallback<Uri> getUpLoadMessage() {
        // Reads the chrome client's pending single-file callback; it is null once a result has
        // been delivered.
        return this.mCommonWebChromClient.uploadMessage;
    }

    public void onReceiveValueOfUpLoadMessage(Uri uri) {
        // Call only while getUpLoadMessage() is non-null, or this throws a NullPointerException;
        // the field is cleared afterwards so each pending callback gets exactly one result.
        this.mCommonWebChromClient.uploadMessage.onReceiveValue(uri);
        this.mCommonWebChromClient.uploadMessage = null;
    }

    public ValueCallback<Uri[]> getUploadMessageAboveL() {
        return this.mCommonWebChromClient.uploadMessageAboveL;
    }

    public void onReceiveValueOfUploadMessageAboveL(Uri[] uri) {
        // Same contract as the single-file version, but for the multi-file Uri[] callback.
        this.mCommonWebChromClient.uploadMessageAboveL.onReceiveValue(uri);
        this.mCommonWebChromClient.uploadMessageAboveL = null;
    }

    /**
     * 以 uaStr 和版本号替换 UA 的最后一段
     */
    public void setUA(String uaStr) {
        // Drops the last space-separated token and appends uaStr and the version, e.g. "A B
        // Mobile" with uaStr "X" and version "1.0" gives " A B X 1.0", with a leading space; a
        // second call drops only the version, so the earlier uaStr stays.
        String ua = super.getSettings().getUserAgentString();
        String[] uaStrArray = ua.split(" ");
        String newUA = "";
        for (int i = 0; i < uaStrArray.length - 1; i++) {
            newUA += " " + uaStrArray[i];
        }
        newUA += " " + uaStr + " " + DeviceInfo.VersionName;
        super.getSettings().setUserAgentString(newUA);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any vertical move of one pixel or more switches to a hardware layer; horizontal-only
        // scrolling leaves the layer type unchanged.
        if (Math.abs(t - oldt) >= 1) {
            super.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Only this overload logs the URL; the header overload loads without logging.
        TraceLog.d("url   ===  " + url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }
}
