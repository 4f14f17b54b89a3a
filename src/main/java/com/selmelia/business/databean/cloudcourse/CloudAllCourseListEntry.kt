/*
 * A GreenDay reply whose "Data" object is parsed with the same DataBean shape as
 * CloudCourseListEntry, and is null when absent.
 */
package com.selmelia.business.databean.cloudcourse

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class CloudAllCourseListEntry : GreenDayEntry() {
    @SerializedName("Data")
    var data: CloudCourseListEntry.DataBean? = null
}
