/*
 * Response for the network-check upload, whose Data object holds an integer result and a
 * troubleImage string.
 */
package com.selmelia.business.databean.checknet

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class IPResultEntry : GreenDayEntry(){

    @SerializedName(value = "Data")
    var data: DataBean? = null

    inner class DataBean{
        var result = 0
        var troubleImage = ""
    }
}
