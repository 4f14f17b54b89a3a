/*
 * Fetches home page data through Retrofit and reports the outcome to a required HomeCallListener.
 * getHomeData builds a request body and enqueues it asynchronously. A missing response body or
 * data payload is turned into a JSON parser error, so the listener gets exactly one success or
 * failure callback per call.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.home.MainPageInfoData;
import com.ralbevo.vipmobile.phone.app.model.retrofit.home.RetHomeConfig;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import retrofit2.Call;
import retrofit2.Response;

public class HomeModel {

    private HomeCallListener homeCallListener;

    public HomeModel(HomeCallListener homeCallListener) {
        this.homeCallListener = homeCallListener;
        // Throws a RuntimeException at construction on a null listener, because every network
        // callback calls it.
        if (this.homeCallListener == null) {
            throw new RuntimeException("homeCallListener need be set");
        }
    }

    public interface HomeCallListener {
        void onHomeCallSuccess(MainPageInfoData.DataBean data);

        void onHomeCallFail(Entry.Status status);
    }

    public void getHomeData() {
        GreenDayBody body = new GreenDayBody(false);
        // Client status 4 sends an empty client serial number, and any other status sends the
        // child's serial number from UserInfoTool. The API version is fixed at 3.
        if (TutorUtils.getClientStatus() == 4) {
            body.setClientSn("");
        } else {
            body.setClientSn(UserInfoTool.getChildClientSn());
        }
        body.setApiVersion(3);

        // The service call is wrapped in a RetrofitCall so its results arrive through onTaskError
        // or onTaskDone.
        RetrofitCall<MainPageInfoData> call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetHomeConfig.class).getHomeData(body));
        call.enqueue(new RetrofitCallBack<MainPageInfoData>() {
            @Override
            public void onTaskError(Call<MainPageInfoData> call, Entry.Status error) {
                homeCallListener.onHomeCallFail(error);
            }

            @Override
            public void onTaskDone(Call<MainPageInfoData> call, Response<MainPageInfoData> response) {
                MainPageInfoData body = response.body();
                // A response that completed but has a null body or null data still goes to the
                // failure callback.
                if (body == null || body.getData() == null) {
                    homeCallListener.onHomeCallFail(Entry.Status.createJsonParserError());
                } else {
                    homeCallListener.onHomeCallSuccess(body.getData());
                }
            }
        });
    }
}
