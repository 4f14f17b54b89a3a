/*
 * Sends the completed registration to the server and turns the outcome into one flux action.
 * register stamps the application's default brand id on the post, then queues a Retrofit call
 * asynchronously. Both a reply and an error dispatch "action_register_submit", so the store always
 * gets an action and the activity always gets an event to end its progress display.
 */
package com.ralbevo.vipmobile.phone.app.business.register.register.details;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.data.register.RegisterPost;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.register.RegisterRet;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterDetailsCreator extends ActionsCreator {
    protected RegisterDetailsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void register(RegisterPost registerPost){
        LogUtils.i(TAG, " checkAccountExist ");
        // The brand is set here rather than by the activity, so every registration sent through
        // this creator carries the application's default brand.
        registerPost.setBrand(MobileApplication.getInstance().getDefaultBrandId());
        RetrofitCall<RegisterData> requestCall = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getGreenDayService(RegisterRet.class)
                        .registerSubmit(registerPost));
        requestCall.enqueue(new RetrofitCallBack<RegisterData>() {
            @Override
            public void onTaskDone(Call<RegisterData> call, Response<RegisterData> response) {
                LogUtils.i(TAG, " checkAccountExist onResponse");
                // The response body is passed as is and may be null; the store treats any payload
                // that is not RegisterData as no data.
                dispatcher.dispatch(new Action<>("action_register_submit", response.body()));
            }

            @Override
            public void onTaskError(Call<RegisterData> call, Entry.Status invalidRet) {
                // An error dispatches the same action type with null data, which the store and
                // activity handle as a failed registration.
                dispatcher.dispatch(new Action<>("action_register_submit", null));

            }
        });
    }

}
