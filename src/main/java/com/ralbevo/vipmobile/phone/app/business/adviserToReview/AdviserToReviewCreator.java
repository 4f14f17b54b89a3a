/*
 * Issues the network request for a session's consultant feedback and reports its progress as flux
 * actions on the dispatcher given at construction. A loading action goes out first. The
 * asynchronous call then ends either in a data action followed by a success action, or in a single
 * failure action.
 */
package com.ralbevo.vipmobile.phone.app.business.adviserToReview;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackData;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetConsultantFeeback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Creator
 */
public class AdviserToReviewCreator extends ActionsCreator {

    /**
     * Returns a new creator on every call; nothing is cached.
     */
    public static AdviserToReviewCreator get(Dispatcher dispatcher) {
        return new AdviserToReviewCreator(dispatcher);
    }

    protected AdviserToReviewCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * 获取顾问评语
     *
     * @param sessionSn 课程编号
     */
    public void getConsultantFeeback(String sessionSn) {
        // Loading is announced before the request is queued, so listeners hear of it before any
        // result action.
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        // RetrofitManager wraps the service call in a RetrofitCall, whose callback separates
        // errors from completed responses.
        RetrofitCall<ConsultantFeedbackData> callRequest = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getService(RetConsultantFeeback.class).getConsultantFeeback(sessionSn));
        callRequest.enqueue(new RetrofitCallBack<ConsultantFeedbackData>() {
            @Override
            public void onTaskError(Call<ConsultantFeedbackData> call, Entry.Status status) {
                // Errors send a failure action carrying an ErrorCode built from the reported
                // status.
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }

            @Override
            public void onTaskDone(Call<ConsultantFeedbackData> call, Response<ConsultantFeedbackData> response) {
                if (response.body() != null) {
                    // The data action is dispatched before the success action, so it always comes
                    // first in dispatch order.
                    dispatcher.dispatch(new Action<>("action_consultant_feeback", response.body()));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                } else {
                    // A completed response without a body counts as a failure, and no error code
                    // is attached.
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }
}
