/*
 * Callback interface with one no-argument method, onCancel.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener;

public interface OnItemCancelListener {
    void onCancel();
}
