/*
 * Callbacks that report the selected-word count, a cleared select-all state, and the words chosen
 * for deletion.
 */
package com.ralbevo.vipmobile.phone.app.business.vocabularys.views;

import com.ralbevo.vipmobile.phone.app.data.WordData;

import java.util.List;

public interface OnViewListener {
    /**
     * 通知选择的单词数量
     */
    void onNotifySelectCount(int count);

    /**
     * 通知取消全选
     */
    void onNotSelectedAll();

    /**
     * 通知删除
     */
    void onDelete(List<WordData.DataBean> dataBeens);
}
