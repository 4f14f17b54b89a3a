/*
 * Extends GreenDayEntry with an int Data value and two strings, phone and contray, each set and
 * read through plain accessors with no checks.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

public class SendVerificationCodeData extends GreenDayEntry {
    /**
     * Reads 0 until setData is called.
     */
    private int Data;
    private String phone;
    private String contray;

    public void setData(int Data) {
        this.Data = Data;
    }

    public int getData() {
        return Data;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContray() {
        return contray;
    }

    public void setContray(String contray) {
        this.contray = contray;
    }
}
