/*
 * Response entry whose Data reports HasDone, UseNewHomework and a non-null Url that starts empty.
 */
package com.selmelia.business.databean.review

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class HomeWorkResponseData : GreenDayEntry() {

    var Data: HomeWorkData? = null

    class HomeWorkData {
        var HasDone: Boolean = false
        var UseNewHomework: Boolean = false
        var Url = ""
    }
}
