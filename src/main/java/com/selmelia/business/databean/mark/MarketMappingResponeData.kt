/*
 * Reply built on the GreenDay entry base, whose JSON key "Data" Gson reads into its single string
 * field.
 */
package com.selmelia.business.databean.mark

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class MarketMappingResponeData : GreenDayEntry() {
    /** The channel code; null when the market has no mapping. */
    @SerializedName("Data")
    var data: String? = null
}
