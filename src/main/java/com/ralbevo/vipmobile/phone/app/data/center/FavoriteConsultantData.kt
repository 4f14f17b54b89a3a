/*
 * Response model extending Entry whose nested Data carries a success flag and info text.
 */
package com.ralbevo.vipmobile.phone.app.data.center

import com.ralbevo.androidcore.apisdk.http.Entry

class FavoriteConsultantData : Entry() {
    public var data : Data? = null;
    inner class Data {
        var isSuccess:Boolean = false
        var info:String = ""
    }
}
