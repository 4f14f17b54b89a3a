/*
 * getSmsVerifyCode builds a SendVerificateCodePost and wraps the GreenDay service call in
 * RetrofitManager.getPackageCall. It then enqueues the call, so the answer reaches the view
 * asynchronously. No loading dialog is shown here.
 */
package com.selmelia.business.module.sms

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData
import com.ralbevo.vipmobile.phone.app.data.register.SendVerificateCodePost
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RetSendVerificateCode
import retrofit2.Call
import retrofit2.Response

/**
 * Sends an SMS verification code (Notify/SMS/SendVerificateCode); type 0 register, 1 forgot
 * password, 2 login.
 */
class SendSvcPresenter(private val iSmsVerifyCodeView: ISmsVerifyCodeView) {

    /**
     * phone and type are passed on as given; no check is made here.
     */
    fun getSmsVerifyCode(phone: String, type: Int) {
        val body = SendVerificateCodePost()
        body.setMobile(phone)
        body.setVerificationType(type)
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                .getGreenDayService(RetSendVerificateCode::class.java).getVerificationCode(body))
                .enqueue(object : RetrofitCallBack<SendVerificationCodeData>() {
                    override fun onTaskDone(call: Call<SendVerificationCodeData>, response: Response<SendVerificationCodeData>) {
                        // Any reply routed here counts as sent; the SendVerificationCodeData body
                        // is not read.
                        iSmsVerifyCodeView.onGetSmsVerifyCodeSuccess()
                    }

                    override fun onTaskError(call: Call<SendVerificationCodeData>, status: Entry.Status) {
                        iSmsVerifyCodeView.onGetSmsVerifyCodeFailed(status)
                    }
                })
    }
}
