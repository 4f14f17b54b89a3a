/*
 * Action creator that starts asynchronous requests through RetrofitManager and turns their results
 * into flux actions on the dispatcher. submitData posts a suggestion with the user's client serial
 * number and handles its callback inline. The three fetch methods share the Callback helper. It
 * passes a non-null body through data() and dispatches the result under its action type. A null
 * body or null result becomes action_ui_failure, and a task error becomes failure carrying an
 * ErrorCode. submitData and effectiveContract dispatch action_ui_loading first; the other two
 * fetches do not.
 */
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
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetEffectiveContract;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetJuniorData;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetPersonalSetting;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSubmit;
import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.vipmobile.phone.app.data.JuniorData;
import com.ralbevo.vipmobile.phone.app.data.PersonalSetttingData;

import retrofit2.Call;
import retrofit2.Response;

public class CenterCreator extends ActionsCreator {
    protected CenterCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Returns a fresh creator on each call; nothing is cached or shared between instances.
     */
    public static CenterCreator get(Dispatcher dispatcher) {
        return new CenterCreator(dispatcher);
    }

    public void submitData(String opinion) {

        final PostSubmitSuggest postSubmitSuggest = new PostSubmitSuggest();
        postSubmitSuggest.setClientSn(UserDataUtils.getClientSn());
        postSubmitSuggest.setSuggest(opinion);
        // Loading is dispatched before the request is queued. On success, action_ui_success comes
        // before the data action, so stores see the loading end before the payload arrives.
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<PersonalSubmitDate> callRequest = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetSubmit.class).postSubmit(postSubmitSuggest));
        callRequest.enqueue(new RetrofitCallBack<PersonalSubmitDate>() {
            @Override
            public void onTaskDone(Call<PersonalSubmitDate> call, Response<PersonalSubmitDate> response) {
                PersonalSubmitDate submit = response.body();
                // A null body dispatches failure with null data, unlike onTaskError, which
                // attaches an ErrorCode.
                if(submit!=null){
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                    dispatcher.dispatch(new Action<>("action_personalsubmit_class_info_list", submit));
                }else{
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }

            }

            @Override
            public void onTaskError(Call<PersonalSubmitDate> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }
        });
    }

    /** Personal info (brand type 100) → action_setting_class_info_list with its DataBean. */
    public void getSettingData() {
        // No loading action is dispatched for this request, so the UI gets only the data or
        // failure action.
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getService(RetPersonalSetting.class).getPersonalSetting())
                .enqueue(new Callback<PersonalSetttingData>("action_setting_class_info_list") {
                    @Override
                    Object data(PersonalSetttingData body) {
                        return body.getData();
                    }
                });
    }

    /** The child's info (junior brand) → action_center_junior with its DataBean. */
    public void getJuniorData(String clientSn) {
        JsonObject body = new JsonObject();
        // The request body is a JSON object with a single ClientSn field holding the given serial
        // number.
        body.addProperty("ClientSn", clientSn);
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetJuniorData.class).getJuniorData(body))
                .enqueue(new Callback<JuniorData>("action_center_junior") {
                    @Override
                    Object data(JuniorData body) {
                        return body.getData();
                    }
                });
    }

    /** The effective contract → action_effective_contract with the whole answer. */
    public void effectiveContract() {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getService(RetEffectiveContract.class).getEffectiveContract())
                .enqueue(new Callback<EffectiveContractData>("action_effective_contract") {
                    @Override
                    Object data(EffectiveContractData body) {
                        // Returns the whole response rather than its Data, but only when Data is
                        // non-null. A null Data turns into action_ui_failure through Callback.
                        return body.getData() == null ? null : body;
                    }
                });
    }

    /** Dispatches type with data(body), or action_ui_failure when there is none. */
    private abstract class Callback<T> extends RetrofitCallBack<T> {
        /**
         * Action type dispatched when data() yields a non-null payload.
         */
        private final String type;

        Callback(String type) {
            this.type = type;
        }

        /**
         * Maps a non-null response body to the action payload; returning null routes the result to
         * action_ui_failure.
         */
        abstract Object data(T body);

        @Override
        public void onTaskDone(Call<T> call, Response<T> response) {
            // The null check keeps data() from ever being called with a null body.
            Object data = response.body() == null ? null : data(response.body());
            dispatcher.dispatch(data == null ? new Action<>("action_ui_failure", null) : new Action<>(type, data));
        }

        @Override
        public void onTaskError(Call<T> call, Entry.Status status) {
            // Transport or status failures carry an ErrorCode built from the status, whereas an
            // empty body yields failure with null data. Stores must handle both shapes.
            dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
        }
    }
}
