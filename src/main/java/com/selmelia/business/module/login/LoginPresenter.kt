package com.selmelia.business.module.login

import com.ralbevo.androidcore.apisdk.http.Entry
import com.selmelia.business.databean.login.H5LoginBody
import com.selmelia.business.databean.login.LoginBody
import com.selmelia.business.databean.sms.SmsLoginBody

/**
 * Runs the three login routes through UserDataUtils and reports to the view: a user of a brand
 * that the app does not support gets onLoginWrongBrandId instead of onLoginSuccessFirstStep.
 */
class LoginPresenter(private val iLoginView: ILoginView) : LoginModelCallBack {

    fun doLogin(account: String, pwd: String) {
        val body = LoginBody()
        body.Account = account
        body.Password = pwd
        iLoginView.showLoadingDialog(false)
        UserDataUtils.login(body, this)
    }

    fun doSmsLogin(phone: String, verifyCode: String) {
        val body = SmsLoginBody()
        body.Mobile = phone
        body.Code = verifyCode
        iLoginView.showLoadingDialog(false)
        UserDataUtils.smsLogin(body, this)
    }

    fun doLoginByTicket(ticket: String) {
        val body = H5LoginBody()
        body.Ticket = ticket
        iLoginView.showLoadingDialog(false)
        UserDataUtils.h5Login(body, this)
    }

    /** Checked once UserDataUtils has finished with the new user, since the view may log out. */
    override fun onLoginFinishSuccess() {
        val brandId = UserDataUtils.getBrandId()
        if (iLoginView.getSupportBrandIds().contains(brandId)) {
            iLoginView.onLoginSuccessFirstStep()
            iLoginView.onLoginFinishSuccess()
        } else {
            iLoginView.onLoginWrongBrandId(brandId)
        }
    }

    override fun onFail(status: Entry.Status) {
        iLoginView.onLoginFailed(status)
    }
}
