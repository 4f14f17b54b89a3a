/*
 * Requests free lecture categories, lists and details and turns each reply into a flux action on
 * the dispatcher. All three methods follow the same order. They dispatch "action_ui_loading"
 * first, build the Retrofit call, register it with addRequest, then enqueue it. A non-null body is
 * dispatched under the action type for that request. A null body, which Retrofit gives for non-2xx
 * responses, becomes "action_ui_failure". So does a failure of a call that was not cancelled. A
 * cancelled call is only logged, so stores receive neither data nor failure for it.
 */
package com.ralbevo.vipmobile.phone.app.business.freeLecture;

import android.content.Context;

import com.ralbevo.vipmobile.phone.app.data.FreeVideoCategoryData;
import com.ralbevo.vipmobile.phone.app.data.FreeVideoDetailData;
import com.ralbevo.vipmobile.phone.app.data.FreeVideoListData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetFreeVideoCategory;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetFreeVideoDetail;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetFreeVideoList;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 免费视频Creator
 */
public class FreeLectureCreator extends ActionsCreator {

    /**
     * Builds a new creator on every call; instances are not shared.
     */
    public static FreeLectureCreator get(Dispatcher dispatcher) {
        return new FreeLectureCreator(dispatcher);
    }

    public FreeLectureCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void getFreeLectureCategory(Context context, int ratio) {
        // Sent before the request, so listeners can show loading even if the call fails right
        // away.
        dispatcher.dispatch(new Action<Object>("action_ui_loading", null));

        // The ratio is sent as its decimal string.
        Call<FreeVideoCategoryData> call = MobileApi.getInstance().getService(RetFreeVideoCategory.class).getFreeVideoCategory(String.valueOf(ratio), 3);
        // Registered before enqueue so the call is tracked while it is in flight.
        this.addRequest(call);
        call.enqueue(new Callback<FreeVideoCategoryData>() {
            @Override
            public void onResponse(Call<FreeVideoCategoryData> call, Response<FreeVideoCategoryData> response) {
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<>("action_free_lecture_category", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<FreeVideoCategoryData> call, Throwable t) {
                // Cancellation is not an error to report, so no failure action is sent.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

    public void getFreeLectureList(Context context, int index, int clientStatus) {
        dispatcher.dispatch(new Action<Object>("action_ui_loading", null));

        // Caps the status at 3, e.g. 5 becomes 3; values of 3 or less, including negatives, pass
        // unchanged.
        clientStatus = clientStatus > 3 ? 3 : clientStatus;
        Call<FreeVideoListData> call = MobileApi.getInstance().getService(RetFreeVideoList.class).getFreeVideoCategory(index, clientStatus);
        this.addRequest(call);
        call.enqueue(new Callback<FreeVideoListData>() {
            @Override
            public void onResponse(Call<FreeVideoListData> call, Response<FreeVideoListData> response) {
                if (response.body() != null) {
                    // The list body is passed whole; stores decide how to read it.
                    dispatcher.dispatch(new Action<>("action_free_lecture_list", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<FreeVideoListData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

    public void getFreeLectureDetail(Context context, String fileName) {
        dispatcher.dispatch(new Action<Object>("action_ui_loading", null));

        // The file name is passed to the service unchanged.
        Call<FreeVideoDetailData> call = MobileApi.getInstance().getService(RetFreeVideoDetail.class).getFreeVideoDetail(fileName);
        this.addRequest(call);
        call.enqueue(new Callback<FreeVideoDetailData>() {
            @Override
            public void onResponse(Call<FreeVideoDetailData> call, Response<FreeVideoDetailData> response) {
                if (response.body() != null) {
                    // The detail body is dispatched under its own action type, so stores can tell
                    // it apart from the category and list replies.
                    dispatcher.dispatch(new Action<>("action_free_lecture_detail", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<FreeVideoDetailData> call, Throwable t) {
                // Same cancellation rule as the other two requests: a cancelled call is only
                // logged.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }
}
