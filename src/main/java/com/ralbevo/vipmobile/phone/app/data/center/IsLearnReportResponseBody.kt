/*
 * Response model extending GreenDayEntry whose Data field holds a single boolean, false by
 * default.
 */
package com.ralbevo.vipmobile.phone.app.data.center

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class IsLearnReportResponseBody : GreenDayEntry() {
    var Data : Boolean = false
}
