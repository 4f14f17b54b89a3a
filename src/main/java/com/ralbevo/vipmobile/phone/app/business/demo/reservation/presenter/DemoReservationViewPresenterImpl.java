/*
 * Fetches the bookable demo sessions between two times and passes them to IDemoReservationView.
 * getDemoPlan fills a BookPlanBody with the user's EncryptedClientSn and brand from UserInfoTool
 * plus the time range. It then records the wrapped call's id and queues the call. onGetDemoPlan
 * receives the body on success and null on error, and cancelGetDemoPlan cancels by the recorded
 * id.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.reservation.presenter;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.business.demo.reservation.views.IDemoReservationView;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.demo.BookPlanBody;
import com.ralbevo.vipmobile.phone.app.data.demo.DemoPlanData;
import com.ralbevo.vipmobile.phone.app.model.retrofit.demo.RetBookDemo;

import retrofit2.Call;
import retrofit2.Response;

public class DemoReservationViewPresenterImpl implements IDemoReservationViewPresenter {
    private final IDemoReservationView view;
    /**
     * Holds the id of the most recent getDemoPlan call only. A second request overwrites it, so
     * cancelGetDemoPlan reaches just the latest one.
     */
    private long callId;

    public DemoReservationViewPresenterImpl(IDemoReservationView view) {
        this.view = view;
    }

    @Override
    public void getDemoPlan(long beginTime, long endTime) {
        BookPlanBody body = new BookPlanBody();
        body.setEncryptedClientSn(UserInfoTool.getEncrptyClientSn());
        body.setBrand(UserInfoTool.getBrandId());
        body.setStartTime(beginTime);
        body.setEndTime(endTime);
        RetrofitCall<DemoPlanData> call = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getGreenDayService(RetBookDemo.class).getBookPlan(body));
        // Saved before enqueue, so a cancel issued right after getDemoPlan returns already has the
        // id.
        callId = call.callId;
        call.enqueue(new RetrofitCallBack<DemoPlanData>() {
            @Override
            public void onTaskDone(Call<DemoPlanData> call, Response<DemoPlanData> response) {
                view.onGetDemoPlan(response.body());
            }

            @Override
            public void onTaskError(Call<DemoPlanData> call, Entry.Status status) {
                view.onGetDemoPlan(null);
            }
        });
    }

    @Override
    public void cancelGetDemoPlan() {
        RetrofitManager.getInstance().cancelCall(callId);
    }
}
