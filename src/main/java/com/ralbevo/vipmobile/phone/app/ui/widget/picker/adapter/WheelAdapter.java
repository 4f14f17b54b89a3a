/*
 * Lets a wheel read items by index, count them and find an item's index.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.picker.adapter;

public interface WheelAdapter<T> {

    public T getItem(int index);
    public int getItemsCount();
    public int indexOf(T o);

}
