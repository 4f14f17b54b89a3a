/*
 * Extends GreenDayEntry with one boolean Data field; like any unset boolean field, it defaults to
 * false.
 */
package com.ralbevo.vipmobile.phone.app.data.math;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

public class MathCancelData extends GreenDayEntry{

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
