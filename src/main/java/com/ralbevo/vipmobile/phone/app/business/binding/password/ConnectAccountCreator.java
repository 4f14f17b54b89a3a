/*
 * Sends the parent-binding requests (getting a phone verification code, checking that code,
 * registering a parent account and linking parent to child) and turns each reply into a dispatched
 * action. Every method follows the same order: dispatch a loading action, build a JSON body, get a
 * Retrofit call from MobileApi, register it with addRequest, then enqueue it. A reply with a body
 * goes out as a typed action that ConnectAccountStore caches. A missing body or a failed call goes
 * out as action_ui_failure.
 */
package com.ralbevo.vipmobile.phone.app.business.binding.password;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.ConnectAccountInfo;
import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.VerificationCodeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetConnectAccount;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetRegister;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSendVerificationCode;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetVerificationCode;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectAccountCreator extends ActionsCreator {


    protected ConnectAccountCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Returns a new creator on each call; instances share nothing.
     */
    public static ConnectAccountCreator get(Dispatcher dispatcher) {
        return new ConnectAccountCreator(dispatcher);
    }


    /**
     * 获取注册验证码
     *
     * @param phoneNumber
     */
    public void getRegisterCode(String phoneNumber) {
        // The loading action goes out before the request is built, so progress shows however the
        // request later ends.
        dispatcher.dispatch(new Action("action_ui_loading_no_cancel", null));
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("Mobile", phoneNumber);

        Call<SendVerificationCodeData> requestCall =
                MobileApi.getInstance().getGreenDayService(RetSendVerificationCode.class)
                        .getVerificationCode(jsonBody);
        // The call goes to the base creator through addRequest before enqueue; the callbacks below
        // run when Retrofit delivers the reply or the error.
        addRequest(requestCall);
        requestCall.enqueue(new Callback<SendVerificationCodeData>() {
            @Override
            public void onResponse(Call<SendVerificationCodeData> call, Response<SendVerificationCodeData> response) {
                // Retrofit leaves body() null for non-2xx responses, so HTTP errors take the
                // failure branch along with empty replies.
                if (response.body() != null) {
                    dispatcher.dispatch(new Action("action_binding_get_code", response.body()));
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<SendVerificationCodeData> call, Throwable t) {
                // A cancelled call only logs and dispatches nothing, so no failure action reaches
                // listeners for it.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }
        });
    }


    /**
     * 获取验证码对不对，对了才能进行下一步
     *
     * @param VID
     * @param code
     */
    public void phoneAuth(int VID, String code) {
        // Both values are sent as given; whether the code is correct is decided by the server and
        // read from VerificationCodeData by the store's listener.
        dispatcher.dispatch(new Action("action_ui_loading_no_cancel", null));
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("VID", VID);
        jsonBody.addProperty("Code", code);

        Call<VerificationCodeData> requestCall =
                MobileApi.getInstance().getGreenDayService(RetVerificationCode.class)
                        .verificationCode(jsonBody);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<VerificationCodeData>() {
            @Override
            public void onResponse(Call<VerificationCodeData> call, Response<VerificationCodeData> response) {
                if (response.body() != null) {
                    dispatcher.dispatch(new Action("action_binding_phone_auth", response.body()));
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<VerificationCodeData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }
        });
    }


    /**
     * 注册家长账号
     *
     * @param username
     * @param password
     * @param mobile
     * @param email
     * @param sex
     * @param countryId
     * @param isRoster
     * @param autoActive
     */
    public void registerParent(String username, String password, String mobile,
                               String email, int sex, String countryId,
                               int isRoster, boolean autoActive) {
        dispatcher.dispatch(new Action("action_ui_loading_no_cancel", null));

        JsonObject jsonBody = new JsonObject();
        // Brand, Platform and Device are fixed numbers in every registration body; the other
        // properties come straight from the arguments, with countryId sent as a string and
        // autoActive as a boolean.
        jsonBody.addProperty("Brand", 2);
        jsonBody.addProperty("Platform", 2);
        jsonBody.addProperty("Device", 1);
        jsonBody.addProperty("Name", username);
        jsonBody.addProperty("Password", password);
        jsonBody.addProperty("Cellphone", mobile);
        jsonBody.addProperty("Email", email);
        jsonBody.addProperty("Sex", sex);
        jsonBody.addProperty("CountryId", countryId);
        jsonBody.addProperty("isRoster", isRoster);
        jsonBody.addProperty("AutoActive", autoActive);


        Call<RegisterData> requestCall =
                MobileApi.getInstance().getGreenDayService(RetRegister.class)
                        .register(jsonBody);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<RegisterData>() {
            @Override
            public void onResponse(Call<RegisterData> call, Response<RegisterData> response) {
                if (response.body() != null) {
                    // Any reply with a body is dispatched, so a rejection by the server still
                    // arrives as action_register_parent and has to be read from RegisterData.
                    dispatcher.dispatch(new Action("action_register_parent", response.body()));
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<RegisterData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }
        });
    }

    /**
     * 绑定家长与孩子账号
     *
     * @param clientSn
     * @param connectedType
     * @param connectedClientSn
     */
    public void setConnectAccount(int clientSn, int connectedType, int connectedClientSn) {
        dispatcher.dispatch(new Action("action_ui_loading_no_cancel", null));
        JsonObject jsonBody = new JsonObject();

        // Brand and ConnectedBrand are fixed numbers; the three int arguments fill ClientSn,
        // ConnectedType and ConnectedClientSn.
        jsonBody.addProperty("Brand", 2);
        jsonBody.addProperty("ClientSn", clientSn);
        jsonBody.addProperty("ConnectedType", connectedType);
        jsonBody.addProperty("ConnectedBrand", 4);
        jsonBody.addProperty("ConnectedClientSn", connectedClientSn);


        Call<ConnectAccountInfo> requestCall =
                MobileApi.getInstance().getGreenDayService(RetConnectAccount.class)
                        .connectAccount(jsonBody);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<ConnectAccountInfo>() {
            @Override
            public void onResponse(Call<ConnectAccountInfo> call, Response<ConnectAccountInfo> response) {
                // Unlike the other requests, a body whose data is null also counts as failure, so
                // action_connect_account always carries non-null data.
                if (response.body() != null && response.body().getData() != null) {
                    dispatcher.dispatch(new Action("action_connect_account", response.body()));
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<ConnectAccountInfo> call, Throwable t) {
                // This handler has no cancel check, so a cancelled link request also dispatches
                // action_ui_failure.
                dispatcher.dispatch(new Action("action_ui_failure", null));
            }
        });
    }
}
