/*
 * Issues two network requests through the shared RetrofitManager and turns each outcome into typed
 * actions on the dispatcher. Both methods first dispatch a loading action and then enqueue the
 * call. The callback later dispatches either a data action that ContractStore consumes or a
 * failure action, which carries an ErrorCode only when the task reports a status error. Nothing is
 * returned to the caller; every result flows through the dispatcher.
 */
package com.ralbevo.vipmobile.phone.app.business.contractDetials;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.data.RecentData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetTime;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetRecent;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ContractCreator extends ActionsCreator {
    public static final String TAG = ContractCreator.class.getSimpleName();

    protected ContractCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Builds a fresh creator on each call; no instance is cached.
     */
    public static ContractCreator get(Dispatcher dispatcher) {
        return new ContractCreator(dispatcher);
    }

    /**
     * Fetches server time. On a non-null body, the inner data object rather than the whole
     * TimeData is sent as action_get_time, which matches the cast in ContractStore.
     */
    public void getTime() {
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<TimeData> call = RetrofitManager.
                getInstance().getPackageCall(RetrofitManager.getInstance()
                .getService(RetGetTime.class).getTime());
        call.enqueue(new RetrofitCallBack<TimeData>() {
            @Override
            public void onTaskDone(Call<TimeData> call, Response<TimeData> response) {
                if (response.body() != null) {
                    TraceLog.d("TimeData = " + response.toString());
                    dispatcher.dispatch(new Action<>("action_get_time", response.body().getData()));
                }
            }
            public void onTaskFailed(Call<TimeData> call, Throwable throwable) {
                dispatcher.dispatch(new Action<>("action_ui_failure", null));
            }
            @Override
            public void onTaskError(Call<TimeData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }
        });
    }

    public void getRecentData() {
        // Builds a one-year window ending now: with now at 1,700,000,000,000 ms, startTime is
        // 1,668,464,000,000. endTime comes from a second clock read, so it can be slightly later
        // than now.
        long now = CalendarUtils.getNowTime();
        // ONE_YEAR_MILLISECOND is 365 days in milliseconds, 31,536,000,000, held as a long.
        long last = now - CalendarUtils.ONE_YEAR_MILLISECOND;
        long startTime = last;
        long endTime = CalendarUtils.getNowTime();
        // Both bounds go to the service as decimal millisecond strings.
        String fromDate = startTime + "";
        String toDate = endTime + "";
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<RecentData> call = RetrofitManager.
                getInstance().getPackageCall(RetrofitManager.getInstance().getService(
                RetRecent.class).getRecent(fromDate, toDate));
        call.enqueue(new RetrofitCallBack<RecentData>() {
            @Override
            public void onTaskDone(Call<RecentData> call, Response<RecentData> response) {
                if (response.body() != null) {
                    // The success action is dispatched before the data action, which carries the
                    // whole RecentData body.
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                    RecentData res = response.body();
                    dispatcher.dispatch(new Action<>("action_recent_class_info_list", res));
                } else {
                    // A response with no body is treated as a failure without an error code.
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
            public void onTaskFailed(Call<RecentData> call, Throwable throwable) {
                TraceLog.d();
                dispatcher.dispatch(new Action<>("action_ui_failure", null));
            }
            @Override
            public void onTaskError(Call<RecentData> call, Entry.Status status) {
                TraceLog.d();
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }
        });
    }
}
