/*
 * Gson model of a GreenDay reply that lists course sessions. The "Data" key holds a DataBean whose
 * sessionList carries one SessionListBean per session. Every field is nullable and stays null when
 * the JSON lacks it.
 */
package com.selmelia.business.databean.cloudcourse

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class CloudCourseListEntry : GreenDayEntry() {
    @SerializedName("Data")
    var data: DataBean? = null

    class DataBean {
        var sessionList: List<SessionListBean>? = null

        class SessionListBean {
            var sessionId: Int? = null
            var clientCourseId: Int? = null
            var courseTitle: String? = null
            /** Start time in milliseconds, as text. */
            var courseDate: String? = null
            var fromwhere: String? = null
            var enrollCount: String? = null
            var imgfilepath: String? = null
            var todayCourseTipColor: String? = null
            /** -1..4; 0 can be booked, 3 can be entered. */
            var sessionStatus: Int? = null
        }
    }
}
