/*
 * Callback that receives a picked item together with its index.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
