/*
 * Turns a page request into a network call and reports the outcome to the dispatcher as actions,
 * which DailyEnglishStore turns into events. A loading action goes out first. After that comes a
 * list action or a failure action, unless the call was canceled, in which case neither is sent.
 */
package com.ralbevo.vipmobile.phone.app.business.dailyEnglish;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.DailyEnglishData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetDailyEnglish;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyEnglishCreator extends ActionsCreator {
    public static DailyEnglishCreator get(Dispatcher dispatcher) {
        return new DailyEnglishCreator(dispatcher);
    }

    protected DailyEnglishCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void getDailyEnglish(String pageIndex, String pageSize) {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        JsonObject jsonObject = new JsonObject();
        // Page number and page size are sent as JSON string properties, not as numbers.
        jsonObject.addProperty("PageIndex", pageIndex);
        jsonObject.addProperty("PageSize", pageSize);
        Call<DailyEnglishData> requestCall = MobileApi.getInstance().
                getGreenDayService(RetDailyEnglish.class).getDailyEnglish(jsonObject);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<DailyEnglishData>() {
            @Override
            public void onResponse(Call<DailyEnglishData> call, Response<DailyEnglishData> response) {
                // Retrofit leaves the body null for non-success HTTP codes and for empty content,
                // so those responses become failure actions rather than list actions.
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<>("action_daily_english_list", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<DailyEnglishData> call, Throwable t) {
                // A canceled call only logs and dispatches nothing, so cancellation never switches
                // the screen to its no-signal view.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }
}
