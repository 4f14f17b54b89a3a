/*
 * Forwards page-load progress to an optional IProcessChange and hands file-chooser requests to an
 * OnImageChooserListener. The pending file callback is kept in a public field so the code that
 * receives the chosen images can answer the page.
 */
package com.ralbevo.core.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralbevo.core.webview.interfacewebview.IProcessChange;
import com.ralbevo.core.webview.interfacewebview.OnImageChooserListener;

/**
 * 把加载进度交给IProcessChange；网页选择文件时保存回调并通知OnImageChooserListener
 */
public class CommonWebChromClient extends WebChromeClient {
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    private IProcessChange iProcessChange;
    private OnImageChooserListener onImageChooserListener;

    public CommonWebChromClient(Context context) {
    }

    public void setIProcessChange(IProcessChange iProcessChange) {
        this.iProcessChange = iProcessChange;
    }

    public void setOnImageChooserListener(OnImageChooserListener onImageChooserListener) {
        this.onImageChooserListener = onImageChooserListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (iProcessChange != null) {
            iProcessChange.onChange(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (onImageChooserListener == null) {
            return false;
        }
        uploadMessageAboveL = filePathCallback;
        onImageChooserListener.openImageChooserActivity();
        return true;
    }
}
