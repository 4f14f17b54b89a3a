/*
 * Asks the server whether an account already exists for an email address, optionally together with
 * a mobile number, and turns the reply into dispatcher actions. checkUserExist first dispatches a
 * non-cancellable loading action. It then builds a JSON body, sends it through the
 * RetCheckUserExist service and registers the call with addRequest before enqueueing it. A reply
 * body becomes an action_check_user_exist action carrying that body, which CheckUserStore
 * consumes. An empty body or a failed call becomes action_ui_failure, and a cancelled call is only
 * logged.
 */
package com.ralbevo.vipmobile.phone.app.business.register;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.CheckUserExistData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetCheckUserExist;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUserCreator extends ActionsCreator {

    /**
     * Builds a new creator on every call and caches nothing, so each caller gets its own instance
     * tied to the given dispatcher.
     */
    public static CheckUserCreator get(Dispatcher dispatcher) {
        return new CheckUserCreator(dispatcher);
    }

    protected CheckUserCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    //查询用户是否存在
    public void checkUserExist(String email, String mobile) {
        dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));
        JsonObject checkUserObject = new JsonObject();
        checkUserObject.addProperty("Email", email);
        // Mobile is left out of the body when it is null or empty. RegisterActivity passes an
        // empty string, so its request carries only Email.
        if (!TextUtils.isEmpty(mobile)) {
            checkUserObject.addProperty("Mobile", mobile);
        }
        Call<CheckUserExistData> requestCall = MobileApi.getInstance()
                .getGreenDayService(RetCheckUserExist.class).checkUserExist(checkUserObject);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<CheckUserExistData>() {
            @Override
            public void onResponse(Call<CheckUserExistData> call, Response<CheckUserExistData> response) {
                // Any non-null body is dispatched as it is, whatever result code it carries.
                // Success and refusal are told apart later by the subscriber.
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<>("action_check_user_exist", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<CheckUserExistData> call, Throwable t) {
                // A cancelled call dispatches nothing, so listeners receive neither a result nor a
                // failure for it.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }
}
