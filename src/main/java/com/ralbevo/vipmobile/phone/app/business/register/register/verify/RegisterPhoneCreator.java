/*
 * Issues the three registration-step requests (account existence check, verification code send and
 * code check) and turns each outcome into a dispatched action. Each method builds a request body,
 * gets a service call through RetrofitManager, wraps and enqueues it, and in both callbacks
 * dispatches an action with a fixed type string. The payload is the response body, or null on
 * error. Those type strings are the ones RegisterPhoneStore switches on, so success and failure
 * reach it under the same type and differ only in whether the payload is null.
 */
package com.ralbevo.vipmobile.phone.app.business.register.register.verify;

import com.google.gson.JsonObject;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckAccountExistData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckVerificateCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckVerificateCodePost;
import com.ralbevo.vipmobile.phone.app.data.register.SendVerificateCodePost;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RetCheckAccountExist;
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RetCheckVerificateCode;
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RetSendVerificateCode;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 注册
 */
public class RegisterPhoneCreator extends ActionsCreator {
    /**
     * Log tag taken from the store class's name, so this creator's entries are logged under the
     * same tag as the store's.
     */
    private static final String TAG = RegisterPhoneStore.class.getSimpleName();

    /**
     * The dispatcher is handed to ActionsCreator and reached later as the inherited dispatcher
     * field, which every callback below uses.
     */
    protected RegisterPhoneCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * 检查手机号是否已注册
     */
    public void checkAccountExist(String phone) {
        LogUtils.i(TAG, " checkAccountExist ");
        JsonObject gsonObject = new JsonObject();
        // The request body is a JSON object whose only property is "Mobile", holding the phone
        // string exactly as passed.
        gsonObject.addProperty("Mobile", phone);
        Call<CheckAccountExistData> call = RetrofitManager.getInstance().getGreenDayService(RetCheckAccountExist.class).checkUserExist(gsonObject);
        RetrofitCall<CheckAccountExistData> myCall = RetrofitManager.getInstance().getPackageCall(call);
        myCall.enqueue(new RetrofitCallBack<CheckAccountExistData>() {
            @Override
            public void onTaskDone(Call<CheckAccountExistData> call, Response<CheckAccountExistData> response) {
                //只要接口正常完成，就继续后面流程
                LogUtils.i(TAG, " checkAccountExist onResponse");
                // The body may be null, since Retrofit gives no body for non-2xx responses; it is
                // dispatched unchanged, so the store treats it the same as an error.
                CheckAccountExistData checkAccountExistData = response.body();
                dispatcher.dispatch(new Action<>("action_register_phone_check", checkAccountExistData));
            }

            @Override
            public void onTaskError(Call<CheckAccountExistData> call, Entry.Status status) {
                // On error the action carries null, so the store clears its held result and
                // isCheckExist then reports true.
                dispatcher.dispatch(new Action<>("action_register_phone_check", null));
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(final String phone, final String contray) {
        SendVerificateCodePost sendVerificateCodePost = new SendVerificateCodePost();
        sendVerificateCodePost.setMobile(phone);
        // The verification type is fixed at 0 here, and checkVerifyCode sets the same 0 on its
        // post.
        sendVerificateCodePost.setVerificationType(0);
        sendVerificateCodePost.setCountry(contray);
        Call<SendVerificationCodeData> call = RetrofitManager.getInstance().getGreenDayService(RetSendVerificateCode.class).getVerificationCode(sendVerificateCodePost);
        RetrofitCall<SendVerificationCodeData> myCall = RetrofitManager.getInstance().getPackageCall(call);
        myCall.enqueue(new RetrofitCallBack<SendVerificationCodeData>() {
            @Override
            public void onTaskDone(Call<SendVerificationCodeData> call, Response<SendVerificationCodeData> response) {
                //只要接口正常完成，就继续后面流程
                LogUtils.i(TAG, " sendVerifyCode onResponse");
                SendVerificationCodeData sendVerificationCodeData = response.body();
                // The phone and country are copied onto the returned body so that readers of the
                // store know where the code was sent; this is skipped when there is no body.
                if (sendVerificationCodeData != null) {
                    sendVerificationCodeData.setPhone(phone);
                    sendVerificationCodeData.setContray(contray);
                }
                dispatcher.dispatch(new Action<SendVerificationCodeData>("action_register_send_verify_code", sendVerificationCodeData));
            }

            @Override
            public void onTaskError(Call<SendVerificationCodeData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<SendVerificationCodeData>("action_register_send_verify_code", null));
            }
        });
    }

    public void checkVerifyCode(CheckVerificateCodePost checkVerificateCodePost) {
        LogUtils.i(TAG, " checkVerifyCode onResponse");
        // This overwrites any verification type the caller set on its own post object with 0,
        // matching sendVerifyCode.
        checkVerificateCodePost.setVerificationType(0);
        Call<CheckVerificateCodeData> call = RetrofitManager.getInstance().getGreenDayService(RetCheckVerificateCode.class).getVerificationCode(checkVerificateCodePost);
        RetrofitCall<CheckVerificateCodeData> myCall = RetrofitManager.getInstance().getPackageCall(call);
        myCall.enqueue(new RetrofitCallBack<CheckVerificateCodeData>() {
            @Override
            public void onTaskDone(Call<CheckVerificateCodeData> call, Response<CheckVerificateCodeData> response) {
                //只要接口正常完成，就继续后面流程
                LogUtils.i(TAG, " checkVerifyCode onResponse");
                CheckVerificateCodeData checkVerificateCodeData = response.body();
                // The check result travels under "action_register_send_check_code", the type the
                // store maps to EVENT_CHECK_CODE.
                dispatcher.dispatch(new Action<>("action_register_send_check_code", checkVerificateCodeData));
            }

            @Override
            public void onTaskError(Call<CheckVerificateCodeData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_register_send_check_code", null));
            }
        });
    }
}
