/*
 * Base event a Store posts. status is fixed at construction, and data stays null unless a subclass
 * sets it.
 */
package com.ralbevo.vipmobile.phone.app.flux;

import com.ralbevo.vipmobile.phone.app.data.ErrorCode;

/**
 * Store发给界面的事件：status说明发生了什么，失败时data带错误信息
 */
public class BaseStoreChangeEvent {
    public String status;
    public ErrorCode data;

    public BaseStoreChangeEvent(String status) {
        this.status = status;
    }
}
