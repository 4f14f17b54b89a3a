/*
 * Builds the GreenDay config call, wraps it with getPackageCall, and registers it through
 * addRequest. It dispatches "action_app_config" on both outcomes: the body's json result on a
 * response, null when the body is missing or the call fails. Each get call makes a new creator
 * bound to the given dispatcher.
 */
package com.ralbevo.vipmobile.phone.app.business.appConfig;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the app configuration and dispatches "action_app_config" with its payload, or with null
 * when the request fails, so AppConfigStore always reports back.
 */
public class AppConfigCreator extends ActionsCreator {

    public static AppConfigCreator get(Dispatcher dispatcher) {
        return new AppConfigCreator(dispatcher);
    }

    private AppConfigCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void getAppConfig() {
        // The raw Retrofit call is wrapped into a RetrofitCall before enqueueing, and addRequest
        // records that wrapper.
        RetrofitCall<AppConfigData> call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.
                getInstance().getGreenDayService(RetAppConfig.class).getAppConfig(new GreenDayBody()));
        addRequest(call);
        call.enqueue(new RetrofitCallBack<AppConfigData>() {
            @Override
            public void onTaskDone(Call<AppConfigData> call, Response<AppConfigData> response) {
                AppConfigData body = response.body();
                // A null body dispatches null, the same payload as an error, so the store cannot
                // tell the two apart.
                dispatcher.dispatch(new Action<>("action_app_config", body == null ? null : body.getJsonResult()));
            }

            @Override
            public void onTaskError(Call<AppConfigData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_app_config", null));
            }
        });
    }
}
