/*
 * SendSvcPresenter reports the send result here; the failure status may be null.
 */
package com.selmelia.business.module.sms

import com.ralbevo.androidcore.apisdk.http.Entry
import com.selmelia.business.module.base.IBasicView

interface ISmsVerifyCodeView : IBasicView {
    fun onGetSmsVerifyCodeSuccess()
    fun onGetSmsVerifyCodeFailed(status: Entry.Status?)
}
