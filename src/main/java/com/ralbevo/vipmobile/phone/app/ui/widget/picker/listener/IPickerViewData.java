/*
 * Supplies the text a picker shows for one data item.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener;

public interface IPickerViewData {
    String getPickerViewText();
}
