/*
 * Turns the scheduling screen's requests into flux actions on the shared dispatcher. The available
 * session types are dispatched at once, while class lists, reservations and the server time come
 * from Retrofit calls that run asynchronously. Each network method first dispatches
 * "action_ui_loading_no_cancel" and registers its call through addRequest. When a response has a
 * non-null body, it dispatches "action_ui_success" and then the data action. A null body, or a
 * failure that is not a cancellation, dispatches "action_ui_failure", and a canceled call is only
 * logged. Stores listening on the dispatcher pick out the actions they handle by type string.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import android.content.Context;

import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.ReserveResultData;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetSubscribeClassInfoList;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetTime;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetReserve;
import com.ralbevo.vipmobile.phone.app.ui.widget.UniverseWeekPicker;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates the actions for Scheduled Data
 */
/**
 * 所有与排课界面数据有关的action(可用的sessionType,subscribe info list,immediately)
 *
 */
public class ScheduledActionsCreator extends ActionsCreator {

    /**
     * Returns a new instance bound to the given dispatcher on every call; because the constructor
     * is private, this is the only way to create one.
     */
    public static ScheduledActionsCreator get(Dispatcher dispatcher) {
        return new ScheduledActionsCreator(dispatcher);
    }

    private ScheduledActionsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * The context is not used here: the types come straight from SessionUtils and are dispatched
     * without a network request.
     */
    public void getAvaliableSessionType(final Context context) {
        dispatcher.dispatch(new Action<>("action_scheduled_reservation_class_type",
                SessionUtils.getAvaliableSessionType()));
    }

    // 获取特殊课程列表
    public void getSpecialSessionSubscribeClassInfoList(Context context, SessionTypeData types,
                                                        UniverseWeekPicker.WeekOfDayData mSelectWeekDay) {
        // One-day window: begin is the selected day's timeLong plus the CalendarUtils offset, and
        // end is begin + ONE_DAY_MILLISECOND. The shared request method below may still pull end
        // back.
        long begin = mSelectWeekDay.timeLong + CalendarUtils.ZHANG_ZHE_TIME;
        long end = begin + CalendarUtils.ONE_DAY_MILLISECOND;
        getSubscribeClassInfoList(context, types, begin, end, "action_subscribe_class_info_list_special_session");
    }

    public void getSubscribeClassInfoList(Context context, SessionTypeData types) {
        long begin = SessionUtils.getBeginTimeForSubscribeClassInfoList(types);
        // The end here is computed with flag true, and the shared method compares it with the
        // flag-false value and keeps the smaller of the two.
        long end = SessionUtils.getEndTimeForSubscribeClassInfoList(types, true);
        getSubscribeClassInfoList(context, types, begin, end, "action_subscribe_class_info_list");
    }

    /**
     * The action argument becomes the type of the data action, which is how the store tells a
     * normal list from a special-session list.
     */
    public void getSubscribeClassInfoList(Context context, SessionTypeData types, long begin, long end, final String action) {

        dispatcher.dispatch(new Action<>(
                "action_ui_loading_no_cancel", null));

        // Clamps end to the flag-false bound, whatever the caller passed, so the request never
        // reaches past it. For example, if a caller passes an end one day later than that bound,
        // the bound is used instead. Begin is not checked.
        if (end > SessionUtils.getEndTimeForSubscribeClassInfoList(types, false)) {
            end = SessionUtils.getEndTimeForSubscribeClassInfoList(types, false);
        }

        Call<SubscribeClassInfoData> call = MobileApi.getInstance()
                .getService(RetGetSubscribeClassInfoList.class).getSubscribeClassInfoList(types.getValue(), begin, end);
        // Registering the call lets the base class track it. A call that gets canceled ends in
        // onFailure with isCanceled() true and is only logged.
        addRequest(call);
        call.enqueue(new Callback<SubscribeClassInfoData>() {
            @Override
            public void onResponse(Call<SubscribeClassInfoData> call, Response<SubscribeClassInfoData> response) {
                // Retrofit returns a null body for non-2xx responses, so HTTP errors also take the
                // failure branch.
                SubscribeClassInfoData sessionTypeDatas = response.body();
                if (sessionTypeDatas != null) {
                    // Success is dispatched before the data action, so loading UI is already
                    // cleared when listeners see the list.
                    dispatcher.dispatch(new Action<>(
                            "action_ui_success", null));
                    // The list is wrapped in a ListEntry, and the store unpacks it again with
                    // getList().
                    dispatcher.dispatch(new Action<>(action,
                            new ListEntry<>(sessionTypeDatas.getData()))
                    );
                } else {
                    dispatcher.dispatch(new Action<>(
                            "action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<SubscribeClassInfoData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>(
                            "action_ui_failure", null));
                }
            }
        });
    }

    /**
     * The device id defaults to "" when it is not stored. userSn stays "" unless a user is logged
     * in, in which case it is the user's clientSn. isSingle must be non-null because it is unboxed
     * in the response callback.
     */
    public void reserve(final List<SubscribeClassInfoData.SubscribeClassInfo> reserveList, final Boolean isSingle) {
        Context mContext = MobileApplication.getInstance();
        String deviceID = SharedPreferencesUtils.getData(mContext, "setting_deviceid", "");
        String userSn = "";
        if (UserUtils.isLogin()) {
            UserInfo.UserInfoData userInfoData = UserUtils.getUserData();
            userSn = userInfoData.clientSn;
        }

        dispatcher.dispatch(new Action<>(
                "action_ui_loading_no_cancel", null));
        // The reserve list is dispatched before the request, so listeners receive it even if the
        // request later fails.
        dispatcher.dispatch(new Action<>("action_reserve_list",
                new ListEntry<>(reserveList)));
        // SessionUtils builds the request string from userSn and the list, and the string is sent
        // together with the device id.
        String classString = SessionUtils.getReserveClassListString(userSn, reserveList);
        Call<ReserveResultData> call = MobileApi.getInstance().getService(RetReserve.class).reserve(deviceID, classString);

        addRequest(call);
        call.enqueue(new Callback<ReserveResultData>() {
            @Override
            public void onResponse(Call<ReserveResultData> call, Response<ReserveResultData> response) {
                ReserveResultData sessionTypeDatas = response.body();

                // Runs on every response, including one with a null body, before the
                // success/failure branch is chosen.
                SessionUtils.reserveResultForUsePoint(sessionTypeDatas, reserveList);

                if (sessionTypeDatas != null) {
                    dispatcher.dispatch(new Action<>(
                            "action_ui_success", null));
                    // isSingle true gives "action_reserve_single", and false gives
                    // "action_reserve". Both carry the per-class results from getData().
                    dispatcher.dispatch(new Action<>(
                            isSingle ? "action_reserve_single" : "action_reserve",
                            new ListEntry<>(sessionTypeDatas.getData()))
                    );
                } else {
                    dispatcher.dispatch(new Action<>(
                            "action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<ReserveResultData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>(
                            "action_ui_failure", null));
                }
            }
        });
    }

    /**
     * Fetches the server time and, on a non-null body, dispatches it unwrapped as
     * "ACTION_IMMEDIATELY", after the success action.
     */
    public void immediately() {
        dispatcher.dispatch(new Action<>(
                "action_ui_loading_no_cancel", null));

        final Call<TimeData> call = MobileApi.getInstance().getService(RetGetTime.class).getTime();
        addRequest(call);
        call.enqueue(new Callback<TimeData>() {
            @Override
            public void onResponse(Call<TimeData> call, Response<TimeData> response) {
                TimeData timeData = response.body();
                if (timeData != null) {
                    dispatcher.dispatch(new Action<>(
                            "action_ui_success", null));
                    dispatcher.dispatch(new Action<>(
                            "ACTION_IMMEDIATELY", timeData)
                    );
                } else {
                    dispatcher.dispatch(new Action<>(
                            "action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<TimeData> call, Throwable t) {
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    dispatcher.dispatch(new Action<>(
                            "action_ui_failure", null));
                }
            }
        });

    }
}
