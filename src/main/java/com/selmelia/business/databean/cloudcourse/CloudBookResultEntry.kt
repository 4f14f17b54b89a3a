/*
 * A GreenDay reply whose "Data" object is parsed into AddCoinResultEntry's DataBean type, and is
 * null when absent.
 */
package com.selmelia.business.databean.cloudcourse

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class CloudBookResultEntry : GreenDayEntry() {
    @SerializedName("Data")
    var data: AddCoinResultEntry.DataBean? = null
}
