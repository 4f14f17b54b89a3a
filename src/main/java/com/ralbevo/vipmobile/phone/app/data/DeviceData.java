/*
 * Wraps one device ID string, set by the constructor, in a public field.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

public class DeviceData extends Entry {
    public String deviceId;

    public DeviceData(String deviceId){
        this.deviceId = deviceId;
    }
}
