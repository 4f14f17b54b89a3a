/*
 * Response entry whose Data holds a Result flag and an optional DemoXInfo with price and status
 * strings.
 */
package com.selmelia.business.databean.contract

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class ResponseContractData : GreenDayEntry() {

    var Data: ResultData? = null

    class ResultData {
        var DemoXInfo: DemoXInfo? = null
        var Result = false
    }

    class DemoXInfo {
        var DemoXPrice: String? = null
        var DemoXStatus: String? = null

    }
}
