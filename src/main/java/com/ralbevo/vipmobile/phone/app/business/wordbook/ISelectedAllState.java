/*
 * Lets a host screen ask a page for its select-all state and its tag.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

/**
 * 自动判断全选状态 并设置到TopBar上
 *
 */
public interface ISelectedAllState {
    //获取全选状态
    boolean getSelectedAllState();

    String getFragmentTag();
}
