/*
 * Login body that carries the ticket LoginPresenter.doLoginByTicket passes to
 * UserDataUtils.h5Login.
 */
package com.selmelia.business.databean.login

import com.selmelia.business.databean.GreenDayBody

class H5LoginBody : GreenDayBody() {
    var Ticket = ""
}
