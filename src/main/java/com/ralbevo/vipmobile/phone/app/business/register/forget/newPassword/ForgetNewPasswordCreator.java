/*
 * Sends the two network requests of the reset flow and turns each outcome into a flux action on
 * the shared dispatcher. Each request is queued asynchronously. On success the response body is
 * dispatched, and on error null is dispatched under the same action type, so the store receives
 * one action per request either way. The action type strings must match the cases in
 * ForgetNewPasswordStore.onAction, or the results are never stored.
 */
package com.ralbevo.vipmobile.phone.app.business.register.forget.newPassword;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.SendVerificateCodePost;
import com.ralbevo.vipmobile.phone.app.data.register.SetPasswordData;
import com.ralbevo.vipmobile.phone.app.data.register.SetPasswordPost;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RetSendVerificateCode;
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RetSetPassword;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetNewPasswordCreator extends ActionsCreator {
    protected ForgetNewPasswordCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Builds the request from the phone number and a fixed verification type, then dispatches the
     * result as action_send_reset_password.
     */
    public void sendVerifyCode(String phone) {
        SendVerificateCodePost sendVerificateCodePost = new SendVerificateCodePost();
        sendVerificateCodePost.setMobile(phone);
        sendVerificateCodePost.setVerificationType(1);

        RetrofitCall<SendVerificationCodeData> requestCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetSendVerificateCode.class).getVerificationCode(sendVerificateCodePost));
        requestCall.enqueue(new RetrofitCallBack<SendVerificationCodeData>() {
            @Override
            public void onTaskDone(Call<SendVerificationCodeData> call, Response<SendVerificationCodeData> response) {
                LogUtils.i(TAG, " sendVerifyCode onResponse");
                // The body can be null even here; the store treats anything that is not a
                // SendVerificationCodeData as a failure.
                dispatcher.dispatch(new Action<SendVerificationCodeData>("action_send_reset_password", response.body()));
            }

            @Override
            public void onTaskError(Call<SendVerificationCodeData> call, Entry.Status status) {
                // The error status is dropped, so the screen cannot tell a network error from an
                // empty response.
                dispatcher.dispatch(new Action<SendVerificationCodeData>("action_send_reset_password", null));
            }
        });
    }

    /**
     * Sends the password, code and client serial built by the activity, and reports the result as
     * action_reset_password.
     */
    public void resetPassword(SetPasswordPost setPasswordPost) {
        RetrofitCall<SetPasswordData> requestCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetSetPassword.class).resetPassword(setPasswordPost));
        requestCall.enqueue(new RetrofitCallBack<SetPasswordData>() {
            @Override
            public void onTaskDone(Call<SetPasswordData> call, Response<SetPasswordData> response) {
                LogUtils.i(TAG, " sendVerifyCode onResponse");
                dispatcher.dispatch(new Action<SetPasswordData>("action_reset_password", response.body()));
            }

            @Override
            public void onTaskError(Call<SetPasswordData> call, Entry.Status status) {
                // The diamond infers the payload type from the null argument and the declared
                // action type.
                dispatcher.dispatch(new Action<>("action_reset_password", null));
            }
        });
    }
}
