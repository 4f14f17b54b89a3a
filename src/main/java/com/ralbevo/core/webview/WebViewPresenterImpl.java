/*
 * Presenter that hands out progress and image-chooser callbacks which forward to an IWebView view.
 * After destroy() clears the view, both callbacks do nothing.
 */
package com.ralbevo.core.webview;

import com.ralbevo.core.webview.interfacewebview.IProcessChange;
import com.ralbevo.core.webview.interfacewebview.IWebView;
import com.ralbevo.core.webview.interfacewebview.OnImageChooserListener;

public class WebViewPresenterImpl {

    private IWebView mIWebView;


    public WebViewPresenterImpl(IWebView iWebView) {
        mIWebView = iWebView;
    }

    public IProcessChange getmIpc() {
        return mIpc;
    }

    /**
     * The null check makes calls arriving after destroy() harmless.
     */
    private IProcessChange mIpc = new IProcessChange() {
        @Override
        public void onChange(int progress) {
            if (mIWebView != null) {
                mIWebView.processChange(progress);
            }
        }
    };

    public OnImageChooserListener getOnImageChooserListener() {
        return onImageChooserListener;
    }

    private OnImageChooserListener onImageChooserListener = new OnImageChooserListener() {
        @Override
        public void openImageChooserActivity() {
            if (mIWebView != null) {
                mIWebView.openImageChooser();
            }
        }
    };

    /**
     * Drops the view reference; the callbacks already handed out stay but become no-ops.
     */
    public void destroy() {
        mIWebView = null;
    }
}
