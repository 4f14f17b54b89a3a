/*
 * Reply of queryLessonsPreferenceInfos. Gson maps the JSON key "Data" onto data, which starts as
 * false.
 */
package com.selmelia.business.databean.loopplan

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class LessonsPreferenceResult : GreenDayEntry() {
    @SerializedName("Data")
    var data = false
}
