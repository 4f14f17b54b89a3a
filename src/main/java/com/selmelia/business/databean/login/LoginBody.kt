/*
 * Account and password that LoginPresenter.doLogin sends through UserDataUtils.login.
 */
package com.selmelia.business.databean.login

import com.selmelia.business.databean.GreenDayBody

class LoginBody : GreenDayBody() {
    var Account = ""
    var Password = ""
}
