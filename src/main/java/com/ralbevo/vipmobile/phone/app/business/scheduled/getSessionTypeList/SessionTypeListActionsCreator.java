/*
 * Requests, from the network, which session types can currently be booked, and reports the outcome
 * as flux actions on the dispatcher. getSessionTypeList first dispatches a loading action. It then
 * fills a request body with the brand id, every available session type value and a power-session
 * flag, registers the Retrofit call with addRequest and enqueues it. A non-empty result dispatches
 * a success action followed by the list action that carries the data. An empty body, or a failure
 * that was not a cancellation, dispatches a failure action instead.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled.getSessionTypeList;

import android.content.Context;

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeInfoData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetSessionTypeList;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionTypeListActionsCreator extends ActionsCreator {

    /**
     * Private constructor. Each call to get builds a new creator bound to the given dispatcher; no
     * instance is shared.
     */
    private SessionTypeListActionsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public static SessionTypeListActionsCreator get(Dispatcher dispatcher) {
        return new SessionTypeListActionsCreator(dispatcher);
    }

    //状态管理，获取每种课程类型的可预约信息
    public void getSessionTypeList(Context context) {
        String brand = TutorUtils.getGreenDayBrandId(context);
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        SessionTypeListRequestBody postBody = new SessionTypeListRequestBody();
        postBody.setBrand(brand);

        //收集所有可用课程类型的值，作为查询条件
        int[] SessionTypes = new int[SessionUtils.getAvaliableSessionType().getList().size()];
        for (int i = 0; i < SessionTypes.length; i++) {
            SessionTypes[i] = SessionUtils.getAvaliableSessionType().getList().get(i).getValue();
        }

        postBody.SessionTypes = SessionTypes;
        // Unlimited users are always sent with the power-session flag set to true; every other
        // user is sent with their own flag.
        Boolean isPowerSession = UserUtils.isPowerSession();
        if (UserUtils.isUnLimit()) {
            isPowerSession = true;
        }
        postBody.PowerSession = isPowerSession;

        Call<SessionTypeInfoData> getSessionTypeCall =
                MobileApi.getInstance().getGreenDayService(RetGetSessionTypeList.class)
                        .getSessionTypeList(postBody);

        addRequest(getSessionTypeCall);

        getSessionTypeCall.enqueue(new Callback<SessionTypeInfoData>() {
            @Override
            public void onResponse(Call<SessionTypeInfoData> call, Response<SessionTypeInfoData> response) {
                SessionTypeInfoData data = response.body();
                // Success needs a body whose list is non-empty. Retrofit gives a null body for
                // non-2xx responses, so server errors also take the failure branch.
                if (data != null && data.getSessionTypeInfo() != null && data.getSessionTypeInfo().size() > 0) {
                    // The success action is dispatched before the list action, so listeners see
                    // the UI state change before the store receives the data.
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                    dispatcher.dispatch(new Action<>("action_session_type_info_list", new ListEntry<>(data.getSessionTypeInfo())));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<SessionTypeInfoData> call, Throwable t) {
                // A cancelled call is only logged, so cancelling a pending request never shows a
                // failure state.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

    /**
     * Extends the shared request body with the session type values to query and the power-session
     * flag.
     */
    public static class SessionTypeListRequestBody extends GreenDayBody {
        protected int[] SessionTypes;
        protected Boolean PowerSession;
    }

}
