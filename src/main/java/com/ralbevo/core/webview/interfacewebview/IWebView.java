/*
 * View contract the presenter drives: progress updates, the image chooser, showing and hiding an
 * error page, URL-override decisions, and access to the context and web view.
 */
package com.ralbevo.core.webview.interfacewebview;

import android.content.Context;
import android.webkit.WebView;

import com.ralbevo.core.webview.CommonWebView;

/**
 * presenter MOC IFace
 */
public interface IWebView {

    public void processChange(int progress);
    public void openImageChooser();
    public void showErrorPage();
    public void closeErrorPage();
    public Context getHandleContext();
    public CommonWebView getCommonWebView();
    public boolean showOverideUrl(WebView view, String url);
}
