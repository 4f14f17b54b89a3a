/*
 * Builds the Flux actions for the lessons screens. Each network method may first dispatch a
 * loading action, then registers its Retrofit call with addRequest and enqueues it. The callback
 * dispatches either a data action carrying the response body or an error action. A call that fails
 * after being cancelled only logs and dispatches nothing. The editing methods carry no payload and
 * just dispatch a named action.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons;

import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.CancelCourseData;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetCourseCancel;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetPlan;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetReviewVideoRecords;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSessionInfo;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订课相关
 */
public class LessonsCreator extends ActionsCreator {

    private static final String TAG = LessonsCreator.class.getSimpleName();

    private static LessonsCreator instance;

    private boolean isOnPause = false;


    protected LessonsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Returns a fresh creator on every call, bound to the given dispatcher, so the detail activity
     * and the lessons fragment each hold their own.
     */
    public static LessonsCreator get(Dispatcher dispatcher) {
        return new LessonsCreator(dispatcher);
    }

    public void getReviewCourseList(int page, int recordCount, boolean mIsRefresh) {
        // The window runs back 31,536,000,000 ms (365 × 86,400,000) from now up to now.
        long startTime = CalendarUtils.getNowTime() - 31536000000L;
        long endTime = CalendarUtils.getNowTime();
        // Only a non-refresh load dispatches the non-cancelable loading action; a refresh instead
        // takes its end time from CalendarUtils.getNowTime(true).
        if (!mIsRefresh) {
            dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));
        } else {
            endTime = CalendarUtils.getNowTime(true);
        }

        Call<SessionHistoryData> call = MobileApi.getInstance().getService(RetReviewVideoRecords.class).getReviewCourseData(startTime, endTime, page, recordCount, true);
        addRequest(call);
        call.enqueue(new Callback<SessionHistoryData>() {
            @Override
            public void onResponse(Call<SessionHistoryData> call, Response<SessionHistoryData> response) {
                // A body without data or without video info counts as empty and is dispatched as
                // action_empty_review_course rather than as a network error.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getVideoInfo() != null){
                    dispatcher.dispatch(new Action<>("action_review_course", response.body()));
                }else {
                    LogUtils.d(TAG,"数据为空");
                    dispatcher.dispatch(new Action<>("action_empty_review_course", null));
                }

            }

            @Override
            public void onFailure(Call<SessionHistoryData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.d(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_net_error", null));
                }
            }
        });
    }


    public void getBookedCourseList(boolean mIsRefresh) {
        String startTime = String.valueOf(CalendarUtils.getNowTime());
        // Booked courses are fetched from now forward for 1,209,600,000 ms (14 × 86,400,000); both
        // bounds go to the service as strings.
        String endTime = String.valueOf(CalendarUtils.getNowTime() + 1209600000L);
        if (!mIsRefresh) {
            dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));
        } else {
            // On refresh only the start bound switches to getNowTime(true); the end bound stays
            // computed from getNowTime().
            startTime = String.valueOf(CalendarUtils.getNowTime(true));
        }

        Call<BookedCourseData> call = MobileApi.getInstance().getService(RetGetPlan.class).getBookedCourseData(startTime, endTime);
        addRequest(call);
        call.enqueue(new Callback<BookedCourseData>() {
            @Override
            public void onResponse(Call<BookedCourseData> call, Response<BookedCourseData> response) {
                // Retrofit gives a null body for a non-success HTTP response, and that is reported
                // with the same action as a transport failure.
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<>("action_booked_course", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_booked_net_error", null));
                }
            }

            @Override
            public void onFailure(Call<BookedCourseData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_booked_net_error", null));
                }
            }
        });
    }

    public void getSessionInfoOnDetail(String sessionSn) {
        // Uses the cancelable loading action, unlike the list methods, and dispatches it on every
        // call because this method has no refresh variant.
        dispatcher.dispatch(new Action("action_ui_loading", null));

        Call<SessionInfoData> call = MobileApi.getInstance().getService(RetSessionInfo.class).getSessionInfo(sessionSn);
        addRequest(call);
        call.enqueue(new Callback<SessionInfoData>() {
            @Override
            public void onResponse(Call<SessionInfoData> call, final Response<SessionInfoData> response) {
                if (response.body() != null) {
                    // The whole SessionInfoData body is passed on unchecked; checking its data
                    // list is left to the receiver, as the detail activity does.
                    dispatcher.dispatch(new Action<>("action_booked_session_info", response.body()));
                } else {
                    dispatcher.dispatch(new Action("action_net_error", null));
                }
            }

            @Override
            public void onFailure(final Call<SessionInfoData> call, Throwable t) {
                // A cancelled call stays silent, so no error action is dispatched for a request
                // that was deliberately stopped.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_net_error", null));
                }
            }
        });
    }

    /**
     * 点击编辑
     */
    public void clickEdit() {
        dispatcher.dispatch(new Action<>("action_lesson_edit", null));
    }

    /**
     * 点击全选
     */
    public void selectAll() {
        dispatcher.dispatch(new Action<>("action_select_all", null));
    }

    /**
     * 点击反选
     */
    public void invertSelection() {
        dispatcher.dispatch(new Action<>("action_invert_selection", null));
    }

    /**
     * 退出编辑器
     */
    public void exitEditor() {
        dispatcher.dispatch(new Action<>("action_exit_editor", null));
    }

    /**
     * 取消课程
     */
    public void cancelCourse(String array) {
        // array is forwarded unchanged to RetCourseCancel together with the stored device id,
        // which defaults to an empty string when none is saved.
        dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));
        String deviceId = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_deviceid", "");
        Call<CancelCourseData> call = MobileApi.getInstance().getService(RetCourseCancel.class).cancelCourse(deviceId, array);
        addRequest(call);
        call.enqueue(new Callback<CancelCourseData>() {
            @Override
            public void onResponse(Call<CancelCourseData> call, Response<CancelCourseData> response) {
                // Any non-null body is dispatched as action_cancel_course whatever its content; a
                // null body and a non-cancelled failure both become action_ui_failure.
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<CancelCourseData>("action_cancel_course", response.body()));
                } else {
                    dispatcher.dispatch(new Action("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<CancelCourseData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

}
