/*
 * Response whose Data flag, read through isData, reports whether the password was set.
 */
package com.ralbevo.vipmobile.phone.app.data.register;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

/**
 * 密码是否设置成功
 */
public class SetPasswordData extends GreenDayEntry {
    private boolean Data;

    public boolean isData() {
        return Data;
    }
}
