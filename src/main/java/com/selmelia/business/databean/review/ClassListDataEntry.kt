/*
 * Class list reply: data.rtnData holds one entry per class session, with its title, type, start
 * and end values and attendance. rtnData starts as an empty list rather than null.
 */
package com.selmelia.business.databean.review

import com.ralbevo.androidcore.apisdk.http.Entry

class ClassListDataEntry : Entry() {
    var data: DataBean? = null

    class DataBean {
        var rtnData: List<RtnDataBean> = ArrayList()

        class RtnDataBean {
            var title: String? = null
            var classType = 0
            var sessionStartDate = 0L
            var sessionEndDate = 0L
            var isAttend = false
        }
    }
}
