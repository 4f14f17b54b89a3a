/*
 * Callback asking the host to open an activity for choosing images.
 */
package com.ralbevo.core.webview.interfacewebview;

public interface OnImageChooserListener {

    public void openImageChooserActivity();
}
