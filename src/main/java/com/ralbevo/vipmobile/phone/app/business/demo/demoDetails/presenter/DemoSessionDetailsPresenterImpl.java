/*
 * Requests the booked demo session for the logged-in user and hands the result to its view. The
 * JSON body carries Brand and EncryptedClientSn, read from UserInfoTool when the request is made.
 * The call comes from getGreenDayService, is wrapped by getPackageCall and is queued, so the view
 * is called back asynchronously, not from inside getDemoSessionDetails.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.demoDetails.presenter;

import com.google.gson.JsonObject;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.business.demo.demoDetails.views.IDemoSessionDetailsView;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.demo.BookedSessionDemo;
import com.ralbevo.vipmobile.phone.app.model.retrofit.demo.RetBookedSessionDemo;

import retrofit2.Call;
import retrofit2.Response;

public class DemoSessionDetailsPresenterImpl implements IDemoSessionDetailsPresenter {
    private final IDemoSessionDetailsView view;

    public DemoSessionDetailsPresenterImpl(IDemoSessionDetailsView view) {
        this.view = view;
    }

    /**
     * Both outcomes reach the same view method. onTaskDone passes response.body(), which may
     * itself be null, and onTaskError passes null. A null at the view therefore covers both a
     * failed call and an empty reply.
     */
    @Override
    public void getDemoSessionDetails() {
        JsonObject body = new JsonObject();
        body.addProperty("Brand", UserInfoTool.getBrandId());
        body.addProperty("EncryptedClientSn", UserInfoTool.getEncrptyClientSn());
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                .getGreenDayService(RetBookedSessionDemo.class).getBookedSessionDemo(body))
                .enqueue(new RetrofitCallBack<BookedSessionDemo>() {
                    @Override
                    public void onTaskDone(Call<BookedSessionDemo> call, Response<BookedSessionDemo> response) {
                        view.onGetDemoSessionDetails(response.body());
                    }

                    @Override
                    public void onTaskError(Call<BookedSessionDemo> call, Entry.Status status) {
                        view.onGetDemoSessionDetails(null);
                    }
                });
    }
}
