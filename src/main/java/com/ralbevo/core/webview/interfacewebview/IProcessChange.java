/*
 * Callback receiving a page's load progress value from the web view.
 */
package com.ralbevo.core.webview.interfacewebview;

/**
 * 修改WebView中load progressBar callback
 */
public interface IProcessChange {

    public void onChange(int progress);

}
