/*
 * Store event whose two-argument constructor also sets data to an error code, for the failure
 * state.
 */
package com.ralbevo.vipmobile.phone.app.flux;

import com.ralbevo.vipmobile.phone.app.data.ErrorCode;

/**
 * 通用界面状态：加载中、成功、失败
 */
public class UIChangeEvent extends BaseStoreChangeEvent {

    public UIChangeEvent(String status) {
        super(status);
    }

    public UIChangeEvent(String status, ErrorCode data) {
        super(status);
        this.data = data;
    }
}
