/*
 * Phone number and SMS code that LoginPresenter.doSmsLogin sends through UserDataUtils.smsLogin.
 */
package com.selmelia.business.databean.sms

import com.selmelia.business.databean.GreenDayBody

class SmsLoginBody : GreenDayBody() {
    var Mobile = ""
    var Code = ""
}
