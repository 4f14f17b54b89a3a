/*
 * Request body whose Token and ClientSn are read from UserDataUtils once, when the object is
 * constructed.
 */
package com.selmelia.business.databean.contract

import com.selmelia.business.databean.GreenDayBody
import com.selmelia.business.module.login.UserDataUtils

class  PostContractBody : GreenDayBody() {
    var Token: String = UserDataUtils.getToken()
    var ClientSn: String = UserDataUtils.getClientSn()
}
