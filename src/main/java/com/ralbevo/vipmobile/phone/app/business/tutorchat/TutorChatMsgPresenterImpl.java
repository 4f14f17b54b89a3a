package com.ralbevo.vipmobile.phone.app.business.tutorchat;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;

import retrofit2.Call;
import retrofit2.Response;

public class TutorChatMsgPresenterImpl implements ITutorChatMsgPresenter {
    private final ITutorChatView view;

    public TutorChatMsgPresenterImpl(ITutorChatView view) {
        this.view = view;
    }

    /** A failed request leaves the shown count as it is. */
    @Override
    public void requestChatUnReadMsg(GreenDayBody body) {
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                .getGreenDayService(RetTutorChatUnRead.class).getUnReadMsgCount(body))
                .enqueue(new RetrofitCallBack<RetTutorChatUnRead.UnReadData>() {
                    @Override
                    public void onTaskDone(Call<RetTutorChatUnRead.UnReadData> call, Response<RetTutorChatUnRead.UnReadData> response) {
                        if (response.body() != null) {
                            view.updateTutorChatMsg(response.body().getData());
                        }
                    }

                    @Override
                    public void onTaskError(Call<RetTutorChatUnRead.UnReadData> call, Entry.Status status) {
                    }
                });
    }
}
