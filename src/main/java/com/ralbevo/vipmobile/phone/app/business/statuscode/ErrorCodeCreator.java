/*
 * Sends login requests to the network API and turns each outcome into an Action on the shared
 * dispatcher, without storing the results itself. login and loginJunior both build a request, pass
 * the call to addRequest before enqueuing it, then react in Retrofit callbacks. A usable response
 * dispatches action_login or action_login_parent. An empty response, or a failure that was not a
 * cancel, dispatches action_token_expired_need_login with a null payload, and a cancelled call
 * only logs. errorCode forwards an ErrorCode to the dispatcher as action_show_error_code.
 */
package com.ralbevo.vipmobile.phone.app.business.statuscode;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.ParentLoginBody;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetJunioLogin;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetLogin;
import com.ralbevo.vipmobile.phone.app.utils.DeviceUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 业务处理类。不更新数据，只调用Action。
 */
public class ErrorCodeCreator extends ActionsCreator {
    private final static String TAG = ErrorCodeCreator.class.getSimpleName();

    /**
     * Sent as the language field of the parent login body in loginJunior.
     */
    public static final int JR_LANGUAGE = 1;
    /**
     * Used as the only entry of the additional-info array in the parent login body.
     */
    public static final String JR_CONNECTED = "JRConnected";

    protected ErrorCodeCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Builds a new instance on each call, so every caller gets its own creator bound to the
     * dispatcher it passes in.
     */
    public static ErrorCodeCreator get(Dispatcher dispatcher) {
        return new ErrorCodeCreator(dispatcher);
    }


    /**
     * Reads the stored device id, package name, app language and app version, then sends them with
     * the credentials through the service that has no interceptor.
     */
    public void login(final String account, final String password) {
        LogUtils.i(TAG, " ErrorCodeCreator login ");
        String deviceId = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_deviceid", "");
        String pkgName = MobileApplication.getApplication().getPackageName();
        String lang = SettingUtils.getAPPLanguage(MobileApplication.getInstance());
        String version = DeviceUtils.getAppVersion(MobileApplication.getInstance());

        Call<UserInfo> requestCall = MobileApi.getInstance().getNoInterceptorService(RetLogin.class)
                .login(account, password, deviceId, pkgName, lang, version);
        // The call is registered with addRequest before enqueue, so it is already tracked while it
        // is in flight.
        addRequest(requestCall);

        requestCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {

                // Retrofit gives a null body for unsuccessful HTTP responses, so an error status
                // takes the same branch as an empty reply.
                UserInfo info = response.body();
                if (info != null) {
                    // 获取用户信息
                    UserInfo.UserInfoData userInfoData = UserUtils.getUserData();
                    userInfoData.setPassword(password);

                    LogUtils.d(TAG, "用户名：" + userInfoData.getAccount());

                    dispatcher.dispatch(new Action<UserInfo.UserInfoData>("action_login", userInfoData));
                    LogUtils.i(TAG, " ErrorCodeCreator onResponse auto login ");
                } else {
                    // Listeners of this action must accept a null payload.
                    dispatcher.dispatch(new Action<UserInfo.UserInfoData>("action_token_expired_need_login", null));
                }

            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // A cancelled call dispatches nothing, so cancelling a request does not start the
                // re-login flow.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    LogUtils.e(TAG, " ErrorCodeCreator onFailure auto login fail ");
                    dispatcher.dispatch(new Action<UserInfo.UserInfoData>("action_token_expired_need_login", null));
                }
            }
        });
    }

    /**
     * Builds a ParentLoginBody from fixed field values, the stored device id, the app version and
     * the brand id, then posts it through the GreenDay service.
     */
    public void loginJunior(final String account, final String password) {
        ParentLoginBody parentObject = new ParentLoginBody();

        String deviceId = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_deviceid", "");
        String version = DeviceUtils.getAppVersion(MobileApplication.getInstance());

        parentObject.setLanguage(JR_LANGUAGE);
        parentObject.setBrand(TutorUtils.getBrandId(MobileApplication.getInstance()));
        parentObject.setPlatform(2);
        parentObject.setDevice(1);
        parentObject.setVersion(version);
        parentObject.setDeviceID(deviceId);
        parentObject.setAccount(account);
        parentObject.setPassword(password);
        parentObject.setAddtionalInfo(new String[]{JR_CONNECTED});

        Call<JuniorInfo> requestCall = MobileApi.getInstance().getGreenDayService(RetJunioLogin.class)
                .parentLogin(parentObject);
        addRequest(requestCall);

        requestCall.enqueue(new Callback<JuniorInfo>() {
            @Override
            public void onResponse(Call<JuniorInfo> call, Response<JuniorInfo> response) {
                // Each level of the reply is checked, and a missing body, data or user info is
                // handled like a failed login.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getUserInfo() != null) {
                    JuniorInfo.DataBean dataBean = response.body().getData();
                    JuniorInfo.DataBean.UserInfoBean userInfo = dataBean.getUserInfo();
                    // 登录的是家长，密码设置为输入的值，不用服务器返回的
                    userInfo.setPassword(password);

                    dispatcher.dispatch(new Action<JuniorInfo.DataBean>("action_login_parent", dataBean));
                } else {
                    dispatcher.dispatch(new Action<UserInfo.UserInfoData>("action_token_expired_need_login", null));
                }
            }

            @Override
            public void onFailure(Call<JuniorInfo> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<UserInfo.UserInfoData>("action_token_expired_need_login", null));
                }
            }
        });
    }

    /**
     * Forwards the error as is, with no network call.
     */
    public void errorCode(ErrorCode error) {
        dispatcher.dispatch(new Action<ErrorCode>("action_show_error_code", error));
    }

}
