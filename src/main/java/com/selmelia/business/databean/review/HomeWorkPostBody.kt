/*
 * Request body whose ClientSn is read from UserDataUtils at construction, while the session fields
 * start empty or zero.
 */
package com.selmelia.business.databean.review

import com.selmelia.business.databean.GreenDayBody
import com.selmelia.business.module.login.UserDataUtils

class HomeWorkPostBody : GreenDayBody() {
    var ClientSn: String = UserDataUtils.getClientSn()
    var SessionSn: String = ""
    var SessionTime: Long = 0L
    var MaterialId: Int = 0
    var SST: Int = 0
}
