/*
 * Turns the two forgot-password requests into flux actions. Each method builds a request body,
 * enqueues it asynchronously through the shared RetrofitManager, and when it completes dispatches
 * an action whose type names the request and whose data is the response body. Success and error
 * both dispatch the same action type, with null data on error, so ForgetStore gets one action per
 * request and the waiting screen always learns that the request has ended.
 */
package com.ralbevo.vipmobile.phone.app.business.register.forget.verify;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckAccountExistData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckVerificateCodePost;
import com.ralbevo.vipmobile.phone.app.data.register.SendVerificateCodePost;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RetCheckAccountExist;
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RetSendVerificateCode;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetCreator extends ActionsCreator {
    protected ForgetCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void checkAccountExist(String mobilePhone, String email) {
        LogUtils.i(TAG, " checkAccountExist ");
        JsonObject jsonObject = new JsonObject();
        if(!TextUtils.isEmpty(mobilePhone)) jsonObject.addProperty("Mobile", mobilePhone);
        if (!TextUtils.isEmpty(email))jsonObject.addProperty("Email", email);
        RetrofitCall<CheckAccountExistData> requestCall =
                RetrofitManager.getInstance().getPackageCall(
                        RetrofitManager.getInstance().getGreenDayService(RetCheckAccountExist.class).
                                checkUserExist(jsonObject)
                );
        requestCall.enqueue(new RetrofitCallBack<CheckAccountExistData>() {
            @Override
            public void onTaskDone(Call<CheckAccountExistData> call, Response<CheckAccountExistData> response) {
                LogUtils.i(TAG, " checkAccountExist onResponse");
                // response.body() can be null for an unsuccessful HTTP reply, and ForgetStore then
                // handles it the same way as the error path.
                dispatcher.dispatch(new Action<>("action_register_phone_check", response.body()));
            }

            @Override
            public void onTaskError(Call<CheckAccountExistData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_register_phone_check", null));
            }
        });
    }

    public void sendVerifyCode(SendVerificateCodePost sendVerificateCodePost) {
        // Overwrites the verification type on the caller's object before sending, so callers do
        // not need to set it.
        sendVerificateCodePost.setVerificationType(1);
        RetrofitCall<SendVerificationCodeData> requestCall =
                RetrofitManager.getInstance().getPackageCall(
                        RetrofitManager.getInstance().getGreenDayService(RetSendVerificateCode.class).
                                getVerificationCode(sendVerificateCodePost)
                );
        requestCall.enqueue(new RetrofitCallBack<SendVerificationCodeData>() {
            @Override
            public void onTaskDone(Call<SendVerificationCodeData> call, Response<SendVerificationCodeData> response) {
                LogUtils.i(TAG, " sendVerifyCode onResponse");
                // ForgetActivity checks the body's code against CODE_SUCCESS before telling the
                // user that the mail was sent.
                dispatcher.dispatch(new Action<>("action_register_send_verify_code", response.body()));
            }

            @Override
            public void onTaskError(Call<SendVerificationCodeData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_register_send_verify_code", null));
            }
        });
    }

    public void checkVerifyCode(CheckVerificateCodePost checkVerificateCodePost) {
        LogUtils.i(TAG, " checkVerifyCode onResponse");
    }

}
