/*
 * Each route fills its body, shows a loading dialog and passes itself to UserDataUtils as the
 * callback. UserDataUtils then calls onSuccessful, onLoginFinishSuccess or onFail. Both success
 * steps check UserDataUtils.getBrandId against the view's list, so getSupportBrandIds must give
 * the same answer both times.
 */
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
        // false keeps the user from cancelling the dialog while the request runs.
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

    /** A user of a supported brand goes on at once, so the requests that follow the login carry the user. */
    override fun onSuccessful() {
        // An unsupported brand gets no call here; it is only reported in onLoginFinishSuccess.
        if (iLoginView.getSupportBrandIds().contains(UserDataUtils.getBrandId())) {
            iLoginView.onLoginSuccessFirstStep()
        }
    }

    /** The wrong brand is reported once UserDataUtils has finished with the new user, since the view logs out. */
    override fun onLoginFinishSuccess() {
        // Read once so that the same brand is checked and reported, e.g. brand 5 missing from the
        // list goes to onLoginWrongBrandId(5).
        val brandId = UserDataUtils.getBrandId()
        if (iLoginView.getSupportBrandIds().contains(brandId)) {
            iLoginView.onLoginFinishSuccess()
        } else {
            iLoginView.onLoginWrongBrandId(brandId)
        }
    }

    override fun onFail(status: Entry.Status) {
        iLoginView.onLoginFailed(status)
    }
}
