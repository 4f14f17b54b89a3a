package com.ralbevo.vipmobile.phone.app.business.tutorchat;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the unread count and hands it to the view; a failed request leaves the view as it is.
 */
public class TutorChatMsgPresenterImpl implements ITutorChatMsgPresenter {
    private final ITutorChatView view;

    public TutorChatMsgPresenterImpl(ITutorChatView view) {
        this.view = view;
    }

    @Override
    public void requestChatUnReadMsg(GreenDayBody body) {
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetTutorChat.class)
                .getUnReadMsgCount(body)).enqueue(new RetrofitCallBack<RetTutorChat.UnReadMsgData>() {
            @Override
            public void onTaskDone(Call<RetTutorChat.UnReadMsgData> call, Response<RetTutorChat.UnReadMsgData> response) {
                if (response.body() != null)
                    view.updateTutorChatMsg(response.body().Data);
            }

            @Override
            public void onTaskError(Call<RetTutorChat.UnReadMsgData> call, Entry.Status status) {
            }
        });
    }
}
