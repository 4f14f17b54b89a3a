/*
 * Issues the two network requests behind the immediate-session screen and turns each reply into a
 * flux action. Each request comes from the MobileApi service, is registered with the
 * ActionsCreator base through addRequest, and is then enqueued, so Retrofit runs the callback
 * later. A usable reply becomes a get-time or session-data action. An empty reply or a real
 * network failure becomes the shared UI failure action, while cancelled calls are only logged.
 */
package com.ralbevo.vipmobile.phone.app.business.immediatelySession;

import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetTime;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSessionInfo;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImmediateSessionCreator extends ActionsCreator {
    private static final String TAG = ImmediateSessionCreator.class.getSimpleName();

    protected ImmediateSessionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Builds a fresh creator on every call; nothing is cached here.
     */
    public static ImmediateSessionCreator get(Dispatcher dispatcher) {
        return new ImmediateSessionCreator(dispatcher);
    }

    public void getTime() {
        Call<TimeData> requestCall = MobileApi.getInstance().getService(RetGetTime.class).getTime();
        // The call is handed to the base class before enqueue, so it is already registered when
        // any callback can fire.
        addRequest(requestCall);
        requestCall.enqueue(new Callback<TimeData>() {
            @Override
            public void onResponse(Call<TimeData> call, Response<TimeData> response) {
                LogUtils.i(TAG, " getTime onResponse ");
                // For a non-2xx reply Retrofit leaves body() null, and this branch still
                // dispatches it, so listeners of the get-time action receive whatever body()
                // returned, null included.
                Dispatcher.get().dispatch(new Action<>("action_immediate_session_get_time",
                        response.body()));
            }

            @Override
            public void onFailure(Call<TimeData> call, Throwable t) {
                // Cancelling a Retrofit call also ends in onFailure; checking isCanceled() keeps a
                // deliberate cancel from showing up as a UI failure.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

    public void getSessionInfo(String sessionSn) {
        LogUtils.i(TAG, " getSessionInfo ", sessionSn);
        Call<SessionInfoData> requestCall = MobileApi.getInstance().getService(RetSessionInfo.class).getSessionInfo(sessionSn);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<SessionInfoData>() {
            @Override
            public void onResponse(Call<SessionInfoData> call, Response<SessionInfoData> response) {
                LogUtils.i(TAG, " getSessionInfo onResponse ");
                SessionInfoData sessionInfoData = response.body();
                // A null body, a missing list and an empty list all count as failure; for example,
                // a reply whose data list has size 0 dispatches action_ui_failure.
                if (sessionInfoData == null || sessionInfoData.getData() == null
                        || sessionInfoData.getData().size() <= 0) {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                } else {
                    LogUtils.i(TAG, " ACTION_SESSION_DETAILS_INIT_DATA get session info ");
                    // Only the first entry is used; any further entries in the list are ignored.
                    SessionInfoData.DataBean data = sessionInfoData.getData().get(0);
                    Dispatcher.get().dispatch(new Action<>(
                            "action_immediate_session_get_session_data",
                            data));
                }
            }

            @Override
            public void onFailure(Call<SessionInfoData> call, Throwable t) {
                LogUtils.i(TAG, " onFailure ");
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }
}
