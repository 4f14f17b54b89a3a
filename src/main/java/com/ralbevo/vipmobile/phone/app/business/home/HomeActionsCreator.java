/*
 * Starts the home screen's network requests and turns their results into flux actions on the
 * dispatcher. Each public method builds a Retrofit call, hands it to addRequest and enqueues it.
 * On a response it dispatches an action whose type string HomeStore switches on. Only the
 * main-page request reports trouble, as action_home_net_error for a missing body or data, or for a
 * failure that was not a cancellation. The other requests dispatch only on success and just log
 * cancellations.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.FreeVideoCategoryData;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.HomeData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetFreeVideoCategory;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetPlan;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetTime;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetHome;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActionsCreator extends ActionsCreator {

    private static final String TAG = HomeActionsCreator.class.getSimpleName();

    /**
     * Each call builds a new instance bound to the given dispatcher; the constructor is private,
     * so this is the only way to get one.
     */
    public static HomeActionsCreator get(Dispatcher dispatcher) {
        return new HomeActionsCreator(dispatcher);
    }

    private HomeActionsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * @see {@link HomeActionsCreator#getMainPage(boolean)}
     */
    public void getMainPage() {
        // Same as getMainPage(false), so the loading action is dispatched before the request.
        getMainPage(false);
    }

    /**
     * @param isRefresh 如果是刷新，就不去更新loading状态
     */
    public void getMainPage(boolean isRefresh) {

        // The request body is a fresh GreenDayBody with nothing set on it here.
        GreenDayBody greenDayBody = new GreenDayBody();
        // The loading action goes out before the request is enqueued, so it always precedes the
        // result action for this call; a refresh skips it.
        if (!isRefresh) {
            dispatcher.dispatch(new Action<>("action_ui_loading", null));
        }
        Call<HomeData> requestCall = MobileApi.getInstance().getGreenDayService(RetHome.class).getHomeData(greenDayBody);
        addRequest(requestCall);
        requestCall.enqueue(
                new Callback<HomeData>() {
                    @Override
                    public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                        // Only the inner data object is dispatched, because HomeStore casts this
                        // payload to HomeData.DataBean; a body without data is reported the same
                        // way as a network error.
                        if ((null != response.body() && null != response.body().getData())) {
                            dispatcher.dispatch(new Action<>("action_home_get_data", response.body().getData()));


                        } else {
                            dispatcher.dispatch(new Action<>("action_home_net_error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeData> call, Throwable t) {
                        // A cancelled call ends with a log line and no action, so cancelling never
                        // triggers the error state.
                        if (call.isCanceled()) {
                            LogUtils.i(TAG, " onFailure isCanceled");
                        } else {
                            dispatcher.dispatch(new Action<>("action_home_net_error", null));
                        }
                    }
                }
        );
    }

    public void getFreeLectureCategory() {
        // The whole body is dispatched rather than a data field, because HomeStore casts this
        // payload to FreeVideoCategoryData.
        Call<FreeVideoCategoryData> requestCall = MobileApi.getInstance().getService(RetFreeVideoCategory.class).getFreeVideoCategory("1", 3);
        addRequest(requestCall);
        requestCall.enqueue(
                new Callback<FreeVideoCategoryData>() {
                    @Override
                    public void onResponse(Call<FreeVideoCategoryData> call, Response<FreeVideoCategoryData> response) {
                        if (null != response.body()) {
                            dispatcher.dispatch(new Action<>("action_free_lecture_category", response.body()));
                        }
                    }

                    @Override
                    public void onFailure(Call<FreeVideoCategoryData> call, Throwable t) {
                        // Failures other than cancellation are dropped without an action, so the
                        // store keeps its previous category data.
                        if (call.isCanceled()) {
                            LogUtils.i(TAG, " onFailure isCanceled");
                        }
                    }
                }
        );
    }


    public void getTime(boolean isRefresh) {

        Call<TimeData> requestCall = MobileApi.getInstance().getService(RetGetTime.class).getTimeByMainPage();
        addRequest(requestCall);
        requestCall.enqueue(
                new Callback<TimeData>() {
                    @Override
                    public void onResponse(Call<TimeData> call, Response<TimeData> response) {
                        if ((null != response.body() && null != response.body().getData())) {
                            // Dispatched only when both the body and its data are present;
                            // HomeStore casts the payload to TimeData.Data.
                            dispatcher.dispatch(new Action<>("action_home_time", response.body().getData()));

                        }
                    }

                    @Override
                    public void onFailure(Call<TimeData> call, Throwable t) {

                        if (call.isCanceled()) {
                            LogUtils.i(TAG, " onFailure isCanceled");
                        }
                    }
                }
        );
    }


    public void getBookedCourseList(long timeDataNow, boolean mIsRefresh) {

        // Both bounds are sent as decimal strings of millisecond values, with the range starting
        // at timeDataNow.
        String beginTime = String.valueOf(timeDataNow);
        // Thirty days in milliseconds is 2,592,000,000, which is larger than Integer.MAX_VALUE.
        // ONE_DAY_MILLISECOND is a long, so the arithmetic stays in long. For example, now = 1,000
        // gives an end of 2,592,001,000.
        String endTime = String.valueOf((30 * CalendarUtils.ONE_DAY_MILLISECOND) + timeDataNow);

        Call<BookedCourseData> requestCall = MobileApi.getInstance().getService(RetGetPlan.class).getBookedCourseDataByMainPage(beginTime, endTime);
        addRequest(requestCall);
        requestCall.enqueue(
                new Callback<BookedCourseData>() {
                    @Override
                    public void onResponse(Call<BookedCourseData> call, Response<BookedCourseData> response) {
                        // The full body is dispatched; HomeStore reads getData() from it and
                        // converts the list.
                        if (response.body() != null) {
                            dispatcher.dispatch(new Action<>("action_booked_course", response.body()));
                        }
                    }

                    @Override
                    public void onFailure(Call<BookedCourseData> call, Throwable t) {
                        // As with the other requests apart from the main page, a failure that is
                        // not a cancellation dispatches nothing.
                        if (call.isCanceled()) {
                            LogUtils.i(TAG, " onFailure isCanceled");
                        }
                    }
                }
        );
    }


}
