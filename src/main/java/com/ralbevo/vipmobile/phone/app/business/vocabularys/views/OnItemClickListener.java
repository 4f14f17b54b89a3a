/*
 * Fired by the adapter after a checkbox changes a word's selection.
 */
package com.ralbevo.vipmobile.phone.app.business.vocabularys.views;

public interface OnItemClickListener {
    /**
     * 单词选中状态改变
     */
    void onSelectedChange();
}
