/*
 * Extends GreenDayEntry with one boolean Data field, the same shape as MathCancelData; an unset
 * value reads as false.
 */
package com.ralbevo.vipmobile.phone.app.data.oxfordd;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

public class BookingChangeClassData extends GreenDayEntry {

    /**
     * Data : true
     */

    private boolean Data;

    public boolean isData() {
        return Data;
    }

    public void setData(boolean Data) {
        this.Data = Data;
    }
}
