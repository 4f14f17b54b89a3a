/*
 * Callback that reports an index paired with its string item.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
