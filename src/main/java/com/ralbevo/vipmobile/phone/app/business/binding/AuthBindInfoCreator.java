/*
 * Runs the account-binding requests of a flux flow. Each request method dispatches a loading
 * action, sends a request through MobileApi and registers the call with the base class. On the
 * asynchronous callback it dispatches either a result action carrying the response or an error or
 * failure action. Stores such as AuthTeenStore react to these action type strings. The parent
 * login, guardian check, user-exists check, effective-contract lookup and account connection are
 * independent of one another.
 */
package com.ralbevo.vipmobile.phone.app.business.binding;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.CheckUserExistData;
import com.ralbevo.vipmobile.phone.app.data.ConnectAccountInfo;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.vipmobile.phone.app.data.GuardianInfo;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.ParentLoginBody;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetAuthGuardian;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetCheckUserExist;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetConnectAccount;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetEffectiveContract;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetJunioLogin;
import com.ralbevo.vipmobile.phone.app.utils.DeviceUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class AuthBindInfoCreator extends ActionsCreator {

    public static final String TAG = AuthBindInfoCreator.class.getSimpleName();
    /**
     * Sent as the language field of the parent login body.
     */
    public static final int JR_LANGUAGE = 1;
    /**
     * Sole entry of the additional-info array sent with the parent login.
     */
    public static final String CONTRACT_INFO = "ContractInfo";

    public static AuthBindInfoCreator get(Dispatcher dispatcher) {
        return new AuthBindInfoCreator(dispatcher);
    }

    protected AuthBindInfoCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Logs a parent in with account and password. A body with data and a success code dispatches
     * "action_login_teen" with that data. A missing body or data, any other code, or a network
     * failure dispatches "action_error_password". A canceled call dispatches nothing, so this
     * creator never clears the loading state for it.
     */
    public void authTeenInfo(String userName, String password) {

        // Loading variant the user cannot cancel, unlike the other methods here.
        dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));


        ParentLoginBody parentObject = new ParentLoginBody();

        // Empty string when no device id has been stored.
        String deviceId = SharedPreferencesUtils.getData(MobileApplication.getInstance(),
                "setting_deviceid", "");

        String appVersion = DeviceUtils.getAppVersion(MobileApplication.getInstance());

        parentObject.setLanguage(JR_LANGUAGE);
        parentObject.setBrand(TutorUtils.getBrandId(MobileApplication.getInstance()));
        parentObject.setPlatform(2);
        parentObject.setDevice(1);
        parentObject.setVersion(appVersion);
        parentObject.setDeviceID(deviceId);
        parentObject.setAccount(userName);
        parentObject.setPassword(password);
        parentObject.setAddtionalInfo(new String[]{CONTRACT_INFO});

        Call<JuniorInfo> call = MobileApi.getInstance().getGreenDayService(
                RetJunioLogin.class).parentLogin(parentObject);

        addRequest(call);
        call.enqueue(new Callback<JuniorInfo>() {

            @Override
            public void onResponse(Call<JuniorInfo> call, Response<JuniorInfo> response) {
                // The null checks come first, so getCode is never called on a missing body.
                if (response.body() == null || response.body().getData() == null) {
                    LogUtils.d(TAG, "登录失败2");
                    dispatcher.dispatch(new Action<>("action_error_password", null));
                } else {
                    if (response.body().getCode() == Entry.Status.CODE_SUCCESS) {

                        LogUtils.d(TAG, "登录成功");
                        JuniorInfo.DataBean data = response.body().getData();

                        dispatcher.dispatch(new Action<>("action_login_teen", data));

                    } else {
                        LogUtils.d(TAG, "登录失败1");
                        dispatcher.dispatch(new Action<>("action_error_password", null));
                    }
                }
            }

            @Override
            public void onFailure(Call<JuniorInfo> call, Throwable t) {
                if (call.isCanceled()) {

                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_error_password", null));

                }
            }
        });

    }

    /**
     * Checks guardian details, sending contactCode as "IDNumber". A success code with data
     * dispatches "action_auth_parent_info"; anything else dispatches "action_error_parent_info".
     */
    public void authGuardianInfo(String email, String phone, String contactCode) {

        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        JsonObject object = new JsonObject();
        object.addProperty("Email", email);
        object.addProperty("Phone", phone);
        object.addProperty("IDNumber", contactCode);

        Call<GuardianInfo> call = MobileApi.getInstance().getGreenDayService(
                RetAuthGuardian.class).authGuardian(object);
        addRequest(call);
        call.enqueue(new Callback<GuardianInfo>() {
            @Override
            public void onResponse(Call<GuardianInfo> call, Response<GuardianInfo> response) {
                if (response.body() == null || response.body().getData() == null) {
                    LogUtils.d(TAG, "网络获取成功，验证失败");
                    dispatcher.dispatch(new Action<>("action_error_parent_info", null));
                } else {

                    if (response.body().getCode() == Entry.Status.CODE_SUCCESS) {

                        LogUtils.d(TAG, "验证成功");
                        GuardianInfo.DataBean guardData = response.body().getData();

                        dispatcher.dispatch(new Action<>("action_auth_parent_info", guardData));

                    } else {
                        LogUtils.d(TAG, "登录失败" + " code = " + response.body().getCode());
                        dispatcher.dispatch(new Action<>("action_error_parent_info", null));
                    }
                }
            }

            // Canceled calls are not told apart here, so a cancel also dispatches the error
            // action.
            @Override
            public void onFailure(Call<GuardianInfo> call, Throwable t) {
                LogUtils.d(TAG, "网络获取失败");
                dispatcher.dispatch(new Action<>("action_error_parent_info", null));
            }
        });
    }

    /**
     * Asks whether an account exists for the email and, when one is given, the phone.
     */
    public void checkUserExist(String email, String phone) {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        JsonObject object = new JsonObject();
        object.addProperty("Email", email);
        // "Mobile" is left out entirely for a null or empty phone; e.g. phone "" sends only
        // "Email".
        if (!TextUtils.isEmpty(phone)) {

            object.addProperty("Mobile", phone);
        }

        Call<CheckUserExistData> call = MobileApi.getInstance().getGreenDayService(
                RetCheckUserExist.class).checkUserExist(object);
        addRequest(call);

        call.enqueue(new Callback<CheckUserExistData>() {
            @Override
            public void onResponse(Call<CheckUserExistData> call, Response<CheckUserExistData> response) {
                // Only the body is checked. Any body, whatever its code or data, is dispatched
                // whole as "action_check_user_exist" for the store to inspect.
                if (response.body() == null) {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                } else {
                    dispatcher.dispatch(new Action<>("action_check_user_exist", response.body()));
                }
            }

            @Override
            public void onFailure(Call<CheckUserExistData> call, Throwable t) {
                if (call.isCanceled()) {

                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));

                }
            }
        });

    }

    /**
     * Uses getService rather than the GreenDay service used by the other requests, and takes no
     * arguments.
     */
    public void effectiveContract() {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));


        Call<EffectiveContractData> call = MobileApi.getInstance().getService(RetEffectiveContract.class).getEffectiveContract();
        addRequest(call);
        call.enqueue(new Callback<EffectiveContractData>() {
            @Override
            public void onResponse(Call<EffectiveContractData> call, Response<EffectiveContractData> response) {
                // Needs both a body and data; the whole body, not just its data, goes out with
                // "action_effective_contract".
                if (response.body() == null || response.body().getData() == null) {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                } else {
                    dispatcher.dispatch(new Action<>("action_effective_contract", response.body()));

                }
            }

            @Override
            public void onFailure(Call<EffectiveContractData> call, Throwable t) {
                if (call.isCanceled()) {

                    LogUtils.i(TAG, " onFailure isCanceled");

                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));

                }
            }
        });
    }

    /**
     * Links the client to another account. The brand values 2 and 4 are fixed in the request; only
     * the client numbers and the connection type come from the caller.
     */
    public void setConnectAccount(int clientSn, int connectedType, int connectedClientSn) {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        JsonObject connectObject = new JsonObject();
        connectObject.addProperty("Brand", 2);
        connectObject.addProperty("ClientSn", clientSn);
        connectObject.addProperty("ConnectedType", connectedType);
        connectObject.addProperty("ConnectedBrand", 4);
        connectObject.addProperty("ConnectedClientSn", connectedClientSn);
        Call<ConnectAccountInfo> call = MobileApi.getInstance().getGreenDayService(
                RetConnectAccount.class).connectAccount(connectObject);
        addRequest(call);

        call.enqueue(new Callback<ConnectAccountInfo>() {
            @Override
            public void onResponse(Call<ConnectAccountInfo> call, Response<ConnectAccountInfo> response) {
                if (response.body() == null || response.body().getData() == null) {

                    dispatcher.dispatch(new Action<>("action_ui_failure", null));

                } else {
                    response.body().getData();
                    // Dispatches the whole body, which AuthTeenStore keeps as its
                    // ConnectAccountInfo.
                    dispatcher.dispatch(new Action<>("action_connect_account", response.body()));
                }

            }

            // Every failure, canceled or not, dispatches "action_ui_failure".
            @Override
            public void onFailure(Call<ConnectAccountInfo> call, Throwable t) {
                dispatcher.dispatch(new Action<>("action_ui_failure", null));

            }
        });
    }
}
