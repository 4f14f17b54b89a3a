/*
 * Turns login requests into flux actions sent through the shared Dispatcher. autoLogin decides
 * from saved state, while login and effectiveContract run Retrofit calls and translate each
 * outcome into an action type string. LoginStore consumes these strings and LoginActivity reacts
 * to the resulting events by calling back into this creator, so a normal sign-in runs login and
 * then effectiveContract. Each request is handed to addRequest before it is enqueued, and a
 * cancelled call only logs in onFailure.
 */
package com.ralbevo.vipmobile.phone.app.business.login;

import android.content.Context;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.common.Constans;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetEffectiveContract;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetLogin;
import com.ralbevo.vipmobile.phone.app.utils.DeviceUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class LoginActionsCreator extends ActionsCreator {
    private String TAG = LoginActionsCreator.class.getSimpleName();

    private LoginActionsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Returns a new instance on every call rather than a shared one, so each caller holds its own
     * creator bound to the given dispatcher.
     */
    public static LoginActionsCreator get(Dispatcher dispatcher) {
        return new LoginActionsCreator(dispatcher);
    }

    /**
     * 开始自动登录
     */
    public void autoLogin(Context context) {
        // There are three outcomes. A saved contract plus DEV_FAST_RUN jumps straight to the
        // contract action with no network call. Any other logged-in user gets action_auto_login
        // carrying the stored account data, which the activity replays through login. Anyone not
        // logged in gets action_need_login.
        if (UserUtils.isLogin()) {
            EffectiveContractData.Data data = UserUtils.getData(EffectiveContractData.Data.class);
            if (data != null && Constans.DEV_FAST_RUN) {//如果有保存有效合同，并且开启了快速登录模式，则不需要进入登录逻辑
                // Dispatched in the same order as the network path: a loading action first, then
                // the contract. Here the contract is the already-unwrapped Data type, which
                // LoginStore also accepts.
                dispatcher.dispatch(new Action<String>("action_ui_loading_no_cancel", null));
                dispatcher.dispatch(new Action<EffectiveContractData.Data>("action_effective_contract", data));
            } else {
                dispatcher.dispatch(new Action<UserInfo.UserInfoData>("action_auto_login", UserUtils.getUserData()));
            }
        } else {
            dispatcher.dispatch(new Action<String>("action_need_login", null));
        }
    }

    /**
     * 登录
     *
     * @param mail     :邮箱账号
     * @param password ：登录密码
     */
    public void login(final String mail, final String password) {
        dispatcher.dispatch(new Action<String>("action_ui_loading_no_cancel", null));
        // Falls back to an empty string when no device id has been stored, so the request is still
        // sent.
        String uuid = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_deviceid", "");
        String pkg = MobileApplication.getApplication().getPackageName();
        String language = SettingUtils.getAPPLanguage(MobileApplication.getInstance());
        String version = DeviceUtils.getAppVersion(MobileApplication.getInstance());
        // Uses the service variant without interceptors, unlike effectiveContract, which goes
        // through getService.
        Call<UserInfo> requestCall = MobileApi.getInstance().getNoInterceptorService(RetLogin.class)
                .login(mail, password, uuid, pkg, language, version);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {

                // Success needs a body, non-null data and a status code equal to CODE_SUCCESS.
                // Anything else, including an HTTP error whose body is null, is reported as
                // action_error_password rather than as a transport failure.
                if (response.body() != null && response.body().getData() != null) {
                    if(response.body().getStatus() != null && response.body().getStatus().getCode() == Entry.Status.CODE_SUCCESS){
                        UserInfo.UserInfoData userInfoData = response.body().getData();
                        // The password is attached to the returned data so that LoginStore saves
                        // it with the user data and a later auto-login can send it again.
                        userInfoData.setPassword(password); //保存密码
                        dispatcher.dispatch(new Action<UserInfo.UserInfoData>("action_login", userInfoData));
                    }
                    else{
                        LogUtils.d(TAG,"登录失败 code = " + (response.body().getStatus() != null ? response.body().getStatus().getCode() : null));
                        dispatcher.dispatch(new Action<String>("action_error_password", null));
                    }
                } else {
                    LogUtils.d(TAG, "登录失败");
                    dispatcher.dispatch(new Action<String>("action_error_password", null));    //发送密码错误事件
                }

            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // A cancelled call dispatches nothing, so no failure event reaches the UI for it.
                if(call.isCanceled()){
                    LogUtils.i(TAG," onFailure isCanceled");
                }else{
                    dispatcher.dispatch(new Action<String>("action_ui_failure", null));
                }
            }
        });

    }

    /**
     * 获取有效的合同
     */
    public void effectiveContract() {
        // Uses action_ui_loading, not the no-cancel variant that login dispatches.
        dispatcher.dispatch(new Action<String>("action_ui_loading", null));
        Call<EffectiveContractData> requestCall = MobileApi.getInstance().getService(RetEffectiveContract.class).getEffectiveContract();
        addRequest(requestCall);
        requestCall.enqueue(new Callback<EffectiveContractData>() {
            @Override
            public void onResponse(Call<EffectiveContractData> call, Response<EffectiveContractData> response) {
                if (response.body() != null && response.body().getData() != null) {
                    // Dispatches the whole response wrapper, which LoginStore unwraps to its Data,
                    // whereas autoLogin's shortcut sends the Data directly.
                    dispatcher.dispatch(new Action<EffectiveContractData>("action_effective_contract", response.body()));
                } else {
                    // A missing body or data is reported as action_ui_failure, the same as a
                    // transport failure, not as a password error.
                    dispatcher.dispatch(new Action<String>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<EffectiveContractData> call, Throwable t) {
                if(call.isCanceled()){
                    LogUtils.i(TAG," onFailure isCanceled");
                }else{
                    dispatcher.dispatch(new Action<String>("action_ui_failure", null));
                }
            }
        });

    }


}
