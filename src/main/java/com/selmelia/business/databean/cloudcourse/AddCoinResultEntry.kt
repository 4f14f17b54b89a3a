/*
 * Result of the add-coin request, wrapping a single success flag.
 */
package com.selmelia.business.databean.cloudcourse

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class AddCoinResultEntry : GreenDayEntry() {


    /**
     * Maps the JSON key "Data" onto the lowercase property.
     */
    @SerializedName("Data")
    var data: DataBean? = null

    class DataBean {
        var success: Boolean=false
    }
}
