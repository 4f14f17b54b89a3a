/*
 * Response entry that maps the JSON key "Data" to a version number and an optional array of code
 * and message pairs.
 */
package com.selmelia.business.databean.errcode

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class ErrcodeDataBean : GreenDayEntry() {
    @SerializedName("Data")
    var data: Data? = null

    class ErrItem {
        var code: String? = ""
        var msg: String? = ""
    }

    class Data {
        var version: Long = 0
        var list: Array<ErrItem>? = null
    }
}
