package com.ralbevo.core.webview;

import android.content.Context;
import android.webkit.DownloadListener;

/**
 * WebViewDownLoadListener
 */
public class WebViewDownLoadListener implements DownloadListener {

    private Context mContext;

    /**
     * CommonWebView registers one of these per instance. onDownloadStart has an empty body, so
     * download requests from a page lead to no action.
     */
    public WebViewDownLoadListener(Context context) {
        this.mContext = context;
    }

    /**
     * WebViewDownLoadListener WebView 自定义下载文件监听
     *
     * @param url                下载路径 (String)
     * @param userAgent          ua (String)
     * @param contentDisposition (内容布局 类似)
     * @param mimetype           文件类型 (String)
     * @param contentLength      文件大小 (Long)
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
    }

}
