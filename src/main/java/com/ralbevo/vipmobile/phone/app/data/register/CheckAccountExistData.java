/*
 * Response telling whether the account already exists, carried in Data.
 */
package com.ralbevo.vipmobile.phone.app.data.register;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

/**
 * 账号是否已存在
 */
public class CheckAccountExistData extends GreenDayEntry {
    private boolean Data;

    public boolean isData() {
        return Data;
    }
}
