/*
 * Sends a username/password login request and, when the response has a body, dispatches an
 * "action_login" action carrying the user data. The device id (empty when none is saved), package
 * name, app language and app version are taken from the application and sent with the credentials.
 */
package com.ralbevo.vipmobile.phone.app.business.backgroundService;

import android.content.Context;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetLogin;
import com.ralbevo.vipmobile.phone.app.utils.DeviceUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateActionsCreator extends ActionsCreator {

    /**
     * Builds a new creator on each call; instances are not shared.
     */
    public static UpdateActionsCreator get(Dispatcher dispatcher) {
        return new UpdateActionsCreator(dispatcher);
    }

    private UpdateActionsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void login(Context context, String userName, String password) {
        String deviceId = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_deviceid", "");
        String pkgName = MobileApplication.getApplication().getPackageName() ;
        String language = SettingUtils.getAPPLanguage(MobileApplication.getInstance());

        String appVersion = DeviceUtils.getAppVersion(MobileApplication.getInstance());

        Call<UserInfo> call = MobileApi.getInstance().getNoInterceptorService(RetLogin.class).login(userName, password, deviceId, pkgName,
                language, appVersion);

        // Registers the call with the base ActionsCreator before it is queued.
        addRequest(call);
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                UserInfo body = response.body();
                // A response without a body dispatches nothing, so stores get no action for it.
                if (body == null) {
                    return;
                }
                dispatcher.dispatch(new Action<>("action_login", body.getData()));
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // No failure dispatches an action; only canceled calls are logged.
                if (call.isCanceled()) {
                    LogUtils.i(TAG , " onFailure isCanceled");
                }
            }
        });
    }
}
