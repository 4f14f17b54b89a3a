package com.ralbevo.vipmobile.phone.app.business.center;

import com.selmelia.business.module.login.UserDataUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.data.PersonalSubmitDate;
import com.ralbevo.vipmobile.phone.app.data.PostSubmitSuggest;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSubmit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Builds flux actions for the feedback submission and posts them to the dispatcher.
 */
public class CenterCreator extends ActionsCreator {
    protected CenterCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Returns a new instance on every call.
     */
    public static CenterCreator get(Dispatcher dispatcher) {
        return new CenterCreator(dispatcher);
    }

    public void submitData(String opinion) {

        final PostSubmitSuggest postSubmitSuggest = new PostSubmitSuggest();
        postSubmitSuggest.setClientSn(UserDataUtils.getClientSn());
        postSubmitSuggest.setSuggest(opinion);
        // Loading is dispatched before the request is queued, so the UI enters its loading state
        // before any callback can arrive.
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<PersonalSubmitDate> callRequest = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetSubmit.class).postSubmit(postSubmitSuggest));
        callRequest.enqueue(new RetrofitCallBack<PersonalSubmitDate>() {
            @Override
            public void onTaskDone(Call<PersonalSubmitDate> call, Response<PersonalSubmitDate> response) {
                // A null body is reported as failure. Success and the data action are dispatched
                // only when there is a body, and success goes first.
                PersonalSubmitDate submit = response.body();
                if(submit!=null){
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                    dispatcher.dispatch(new Action<>("action_personalsubmit_class_info_list", submit));
                }else{
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }

            }

            @Override
            public void onTaskError(Call<PersonalSubmitDate> call, Entry.Status status) {
                // Request errors carry their status wrapped in ErrorCode, while the null-body
                // failure above carries no data.
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }
        });
    }
}
