/*
 * Reply to entering a cloud course. Gson reads the JSON key "Data" into data, and
 * EnterCloudClassCallBack reports a null data as a parse failure.
 */
package com.selmelia.business.databean.cloudcourse

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class EnterCloudCourseEntry : GreenDayEntry() {
    @SerializedName("Data")
    var data: DataBean? = null

    class DataBean {
        var isUseTutormeetPlus = false
        var tmPlusToken: String? = null
    }
}
