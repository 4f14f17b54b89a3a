/*
 * A flux action creator: every method sends string-typed Actions through the Dispatcher passed to
 * its constructor, and the stores that listen react to the type. getSessionInfoOnDetail dispatches
 * a loading action, fetches session info asynchronously through Retrofit, and then dispatches
 * either the booked session info with the response body or a network error. The list methods only
 * dispatch a non-cancelable loading action when they are not refreshing.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.bookedold;

import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.startup.EffectiveContractUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSessionInfo;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import retrofit2.Call;
import retrofit2.Response;

public class LessonsCreator extends ActionsCreator {
    private final static String TAG = LessonsCreator.class.getSimpleName();

    static private LessonsCreator instance = null;
    private boolean isOnPause = false;

    /**
     * Each call builds a new creator bound to the given dispatcher; the static instance field is
     * not consulted here.
     */
    static public LessonsCreator get(final Dispatcher dispatcher) {
        return new LessonsCreator(dispatcher);
    }

    protected LessonsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * The page parameters are not read; the only dispatched effect is a loading action, and only
     * when an effective contract exists and this is not a refresh.
     */
    public void getReviewCourseList(int PageIndex, int PageSize, boolean isRefresh) {
        TraceLog.i();
        EffectiveContractData.Data contractData = EffectiveContractUtils.getEffectiveContractData();
        if (contractData != null && contractData.getEffectiveContract() != null) {
            // Time values are read but not used further
            CalendarUtils.getNowTime();
            if (!isRefresh) {
                dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));
            } else {
                CalendarUtils.getNowTime(true);
            }
        }
    }


    public void getBookedCourseList(boolean isRefresh) {

        // Time values are read but not used further
        CalendarUtils.getNowTime();
        CalendarUtils.getNowTime();

        // A refresh calls getNowTime(true) instead of showing the loading indicator.
        if (isRefresh) {
            CalendarUtils.getNowTime(true);
        } else {
            dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));
        }
    }

    public void getSessionInfoOnDetail(String sessionSn) {

        // Dispatched before the request, so the UI shows progress until one of the two result
        // actions arrives.
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        RetrofitCall<SessionInfoData> retrofitCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(RetSessionInfo.class)
                        .getSessionInfo(sessionSn));
        retrofitCall.enqueue(new RetrofitCallBack<SessionInfoData>() {
            @Override
            public void onTaskDone(Call<SessionInfoData> call, Response<SessionInfoData> response) {
                // A null body is reported with the same network-error action as a failed call.
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<>("action_booked_session_info", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_net_error", null));
                }
            }

            @Override
            public void onTaskError(Call<SessionInfoData> call, Entry.Status err) {
                dispatcher.dispatch(new Action<>("action_net_error", null));
            }
        });
    }


    /**
     * The editing actions carry a null payload; stores tell them apart only by their type string.
     */
    public void clickEdit() {
        dispatcher.dispatch(new Action<>("action_lesson_edit", null));
    }


    public void selectAll() {
        dispatcher.dispatch(new Action<>("action_select_all", null));
    }


    public void invertSelection() {
        dispatcher.dispatch(new Action<>("action_invert_selection", null));
    }

    public void exitEditor() {
        dispatcher.dispatch(new Action<>("action_exit_editor", null));
    }


}
