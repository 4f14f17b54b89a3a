/*
 * Hook letting a caller decide whether to take over a URL load.
 */
package com.ralbevo.core.webview.interfacewebview;

import android.webkit.WebView;

public interface IShouldOverrideUrlLoading {

    public boolean shouldOverrideUrlLoading(WebView view, String url);

}
