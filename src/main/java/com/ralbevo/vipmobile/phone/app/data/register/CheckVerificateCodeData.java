/*
 * Response telling whether the entered verification code is correct, carried in Data.
 */
package com.ralbevo.vipmobile.phone.app.data.register;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

/**
 * 验证码是否正确
 */
public class CheckVerificateCodeData extends GreenDayEntry {
    private boolean Data;

    public boolean isData() {
        return Data;
    }
}
