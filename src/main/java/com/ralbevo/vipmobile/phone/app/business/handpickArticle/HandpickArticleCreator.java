/*
 * Sends the two article requests through Retrofit, one for the group catalog and one for a page of
 * articles within a group, and turns each outcome into an action on the dispatcher. Each method
 * dispatches a loading action first; the list request skips it on refresh. The call is registered
 * with addRequest before it is enqueued. The callback dispatches the response body as a result
 * action, a failure action when the body is null or the request fails, and nothing when the call
 * was canceled.
 */
package com.ralbevo.vipmobile.phone.app.business.handpickArticle;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.HandpickArticleGroupData;
import com.ralbevo.vipmobile.phone.app.data.HandpickArticleListData;
import com.ralbevo.vipmobile.phone.app.data.HandpickEnglishListBody;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetHandpickArticleGroup;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetHandpickArticleList;
import com.ralbevo.vipmobile.phone.app.utils.DeviceUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandpickArticleCreator extends ActionsCreator {

    private static final String TAG = HandpickArticleCreator.class.getSimpleName();

    /**
     * Returns a new instance on every call, so each activity or fragment that calls it owns its
     * own creator rather than sharing one.
     */
    public static HandpickArticleCreator get(Dispatcher dispatcher) {
        return new HandpickArticleCreator(dispatcher);
    }

    protected HandpickArticleCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }


    //获取栏目目录
    public void getContentGroup(Context context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Language", TutorUtils.getGreenDayLanguage(context));
        // The channel name is fixed, so the catalog always lists the app's article groups for the
        // current language.
        jsonObject.addProperty("Channel", "APPArticleChannel");
        // Dispatched before the request is enqueued, so the loading action always comes before the
        // result or failure action.
        dispatcher.dispatch(new Action("action_ui_loading", null));
        Call<HandpickArticleGroupData> call_result = MobileApi.getInstance().getGreenDayService(RetHandpickArticleGroup.class).getContentGroup(jsonObject);
        // The call is registered with the base creator before it is enqueued.
        addRequest(call_result);
        call_result.enqueue(new Callback<HandpickArticleGroupData>() {
            @Override
            public void onResponse(Call<HandpickArticleGroupData> call, Response<HandpickArticleGroupData> response) {
                // Retrofit returns a null body for non-2xx responses, so an HTTP error is reported
                // as a UI failure, not as an empty result.
                if (response.body() != null) {
                    LogUtils.i(TAG, " getContentGroup onResponse dispatch ACTION_HANDPICK_ARTICLE_GROUP");
                    dispatcher.dispatch(new Action("action_handpick_article_group", response.body()));
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<HandpickArticleGroupData> call, Throwable t) {
                // A canceled call dispatches nothing, so no failure action reaches the UI.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }
        });
    }

    //根据栏目id来获取内容
    public void getContentList(boolean isRefresh, Context context, int index, int startPage, int pageCount) {
        // index is the group id and is sent as the type field; startPage and pageCount become the
        // page index and page size of the request.
        String version = DeviceUtils.getAppVersion(MobileApplication.getInstance());

        HandpickEnglishListBody handpickEnglishListBody = new HandpickEnglishListBody();

        handpickEnglishListBody.setLanguage(TutorUtils.getGreenDayLanguage(context));
        handpickEnglishListBody.setBrand(TutorUtils.getGreenDayBrandId(context));
        handpickEnglishListBody.setLanguage(TutorUtils.getGreenDayLanguage(context));
        // The client status is always sent as 1 in this request.
        handpickEnglishListBody.setClientStatus(1);

        handpickEnglishListBody.setVersion(version);
        handpickEnglishListBody.setPageIndex(startPage);
        handpickEnglishListBody.setPageSize(pageCount);
        //group_id
        handpickEnglishListBody.setType(index);
        // The fragment passes true from its pull-to-refresh handler, where the refresh spinner
        // already shows progress, so the loading action is left out.
        if (!isRefresh) {
            dispatcher.dispatch(new Action("action_ui_loading", null));
        }
        Call<HandpickArticleListData> call_result = MobileApi.getInstance().getGreenDayService(RetHandpickArticleList.class).getContentList(handpickEnglishListBody);
        addRequest(call_result);
        call_result.enqueue(new Callback<HandpickArticleListData>() {
            @Override
            public void onResponse(Call<HandpickArticleListData> call, Response<HandpickArticleListData> response) {
                if (response.body() != null) {
                    // The action type here is separate from the one for the group catalog, which
                    // lets a subscriber tell a page of articles from a catalog.
                    dispatcher.dispatch(new Action("action_handpick_article_list", response.body()));
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<HandpickArticleListData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }
        });
    }

}
