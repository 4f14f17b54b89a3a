/*
 * Sends the registration requests: asking for a verification code for a phone number, checking
 * that code, creating the account, and activating a client. Each public method builds its request,
 * enqueues it through a MobileApi service and turns the reply into a dispatcher action named for
 * that step. It dispatches action_ui_failure when the body is empty or the call fails. Every
 * method except getRegisterCode first dispatches action_ui_loading. The first three methods
 * register their call with addRequest and only log a cancelled call. activeClient uses the
 * no-interceptor service, skips addRequest, and dispatches action_ui_failure on any failure.
 */
package com.ralbevo.vipmobile.phone.app.business.register;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.ActiveClientData;
import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.VerificationCodeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetActiveClient;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetRegister;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSendVerificationCode;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetVerificationCode;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterCreator extends ActionsCreator {

    /**
     * Builds a new creator on every call. Nothing is cached, so each caller gets an instance bound
     * to its own dispatcher.
     */
    public static RegisterCreator get(Dispatcher dispatcher) {
        return new RegisterCreator(dispatcher);
    }

    protected RegisterCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    //获取注册code
    public void getRegisterCode(String phoneNumber) {
        // Only the Mobile field is sent. Unlike the other methods, no action_ui_loading is
        // dispatched before this request.
        JsonObject sendRegisterCodeObject = new JsonObject();
        sendRegisterCodeObject.addProperty("Mobile", phoneNumber);
        Call<SendVerificationCodeData> requestCall = MobileApi.getInstance()
                .getGreenDayService(RetSendVerificationCode.class).getVerificationCode(sendRegisterCodeObject);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<SendVerificationCodeData>() {
            @Override
            public void onResponse(Call<SendVerificationCodeData> call, Response<SendVerificationCodeData> response) {
                // A non-null body becomes action_register_get_code with that body as data, even
                // when the body reports a server-side error. Checking its result code is left to
                // whoever handles the action.
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<>("action_register_get_code", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<SendVerificationCodeData> call, Throwable t) {
                // A cancelled call is only logged and dispatches nothing, so a loading or waiting
                // state started elsewhere gets no failure action from it.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

    /**
     * Sends VID and code as the VID and Code fields. A reply body comes back as
     * action_register_phone_auth.
     */
    public void phoneAuth(int VID, String code) {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        JsonObject phoneAuthObject = new JsonObject();
        phoneAuthObject.addProperty("VID", VID);
        phoneAuthObject.addProperty("Code", code);
        Call<VerificationCodeData> requestCall = MobileApi.getInstance()
                .getGreenDayService(RetVerificationCode.class).verificationCode(phoneAuthObject);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<VerificationCodeData>() {
            @Override
            public void onResponse(Call<VerificationCodeData> call, Response<VerificationCodeData> response) {
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<>("action_register_phone_auth", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<VerificationCodeData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

    /**
     * Builds the account-creation body. Brand, Platform and Device are fixed numbers sent as they
     * are, followed by the user's name and password, mobile as Cellphone, email, and sex as a
     * number.
     */
    public void setPassword(String username, String password, String mobile, String email, int sex) {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        JsonObject registerObject = new JsonObject();
        registerObject.addProperty("Brand", 2);
        registerObject.addProperty("Platform", 2);
        registerObject.addProperty("Device", 1);
        registerObject.addProperty("Name", username);
        registerObject.addProperty("Password", password);
        registerObject.addProperty("Cellphone", mobile);
        registerObject.addProperty("Email", email);
        registerObject.addProperty("Sex", sex);
        Call<RegisterData> requestCall = MobileApi.getInstance()
                .getGreenDayService(RetRegister.class).register(registerObject);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<RegisterData>() {
            @Override
            public void onResponse(Call<RegisterData> call, Response<RegisterData> response) {
                if (response.body() != null) {
                    // The reply to the register call is dispatched under the type
                    // action_set_password, so handlers must listen for that name.
                    dispatcher.dispatch(new Action<>("action_set_password", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<RegisterData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

    //激活客户
    public void activeClient(String account, String clientSn) {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        // Passes 2, the account and clientSn as separate call arguments rather than as a JSON
        // body. The call is enqueued directly, without addRequest.
        MobileApi.getInstance().getNoInterceptorService(RetActiveClient.class)
                .activeClient(2, account, clientSn)
                .enqueue(new Callback<ActiveClientData>() {
                    @Override
                    public void onResponse(Call<ActiveClientData> call, Response<ActiveClientData> response) {
                        if (response.body() != null) {
                            // Logs the body's toString at debug level before dispatching it as
                            // action_active_client.
                            LogUtils.d("onResponse = ", "body" + response.body().toString());
                            dispatcher.dispatch(new Action<>("action_active_client", response.body()));
                        } else {
                            dispatcher.dispatch(new Action<>("action_ui_failure", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<ActiveClientData> call, Throwable t) {
                        // There is no cancellation check here, so a cancelled call also dispatches
                        // action_ui_failure.
                        dispatcher.dispatch(new Action<>("action_ui_failure", null));
                    }
                });
    }
}
