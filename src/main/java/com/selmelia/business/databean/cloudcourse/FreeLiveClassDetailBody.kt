/*
 * Request body for class detail; GroupName and Channel have preset values.
 */
package com.selmelia.business.databean.cloudcourse

class FreeLiveClassDetailBody {
    var ClientSn: String? = null
    var CourseId = 0
    var GroupName = "VIPABCJR"
    var Channel = "APP"
}
