/*
 * Carries a FreeResourcesData payload in Data on top of the GreenDayEntry base class fields. Data
 * stays null until setData is called.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

public class FreeResourcesAll extends GreenDayEntry {

    private FreeResourcesData Data;


    public FreeResourcesData getData() {
        return Data;
    }

    public void setData(FreeResourcesData data) {
        Data = data;
    }

}
