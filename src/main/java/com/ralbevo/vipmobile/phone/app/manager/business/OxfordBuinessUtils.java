/*
 * Wraps three class-booking requests: reading the current study plan, listing bookable times, and
 * submitting a booking change. Each method builds a request body keyed by the encrypted client sn
 * and gets a service from RetrofitManager's getGreenDayService. It wraps that through
 * getPackageCall, enqueues it, and turns the reply into a success or failure call on the caller's
 * interface. A reply counts as success only when its body is present and its code equals
 * Entry.Status.CODE_SUCCESS. Transport errors report the status message.
 */
package com.ralbevo.vipmobile.phone.app.manager.business;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingChangeClassBody;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingChangeClassData;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingTime;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingTimeBody;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.StudyPlanBody;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.StudyPlanConfig;
import com.ralbevo.vipmobile.phone.app.model.oxfordd.RetBookingChangeClass;
import com.ralbevo.vipmobile.phone.app.model.oxfordd.RetBookingTime;
import com.ralbevo.vipmobile.phone.app.model.oxfordd.RetStudyPlanConfigInfo;

import retrofit2.Call;
import retrofit2.Response;

public class OxfordBuinessUtils {

    /**
     * 获取现在的上课时间
     *
     * @param callinterface 获取上课时间接口
     */
    public static void getStudyPlan(final CallInterface callinterface) {
        TraceLog.i();
        // Fails before any request is sent, so the callbacks below can use it without checks.
        if (callinterface == null) {
            throw new RuntimeException("callinteface is null");
        }
        StudyPlanBody body = new StudyPlanBody();
        body.setClientSn(UserInfoTool.getEncrptyClientSn());
        body.setSubjectCode("selvilia-english");
        RetrofitCall<StudyPlanConfig> studyPlanConfigcall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance()
                        .getGreenDayService(RetStudyPlanConfigInfo.class)
                        .getStudyPlanInfo(body));
        studyPlanConfigcall.enqueue(new RetrofitCallBack<StudyPlanConfig>() {
            @Override
            public void onTaskDone(Call<StudyPlanConfig> call, Response<StudyPlanConfig> response) {
                if (response.body() != null) {
                    StudyPlanConfig studyPlanConfig = response.body();
                    if (studyPlanConfig.getCode() == Entry.Status.CODE_SUCCESS) {
                        callinterface.onStudyPlan(studyPlanConfig);
                    } else {
                        // A server-side failure passes on the message from the body; a missing
                        // body falls back to the HTTP response message below.
                        callinterface.onStudyFailed(studyPlanConfig.getMessage());
                    }
                } else {
                    callinterface.onStudyFailed(response.message());
                }
            }

            @Override
            public void onTaskError(Call<StudyPlanConfig> call, Entry.Status status) {
                callinterface.onStudyFailed(status.getMsg());
            }
        });
    }

    /**
     * 获取可选的上课时间
     */
    public static void getBookingTime(int mSessionType, final CallBookingTime callBookingTime) {
        BookingTimeBody body = new BookingTimeBody();
        body.setClientSn(UserInfoTool.getEncrptyClientSn());
        // The session type is sent as its decimal string, so 3 becomes "3".
        body.setSessionType(String.valueOf(mSessionType));
        RetrofitCall<BookingTime> bookingTimeCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance()
                        .getGreenDayService(RetBookingTime.class)
                        .getBookingTime(body));
        bookingTimeCall.enqueue(new RetrofitCallBack<BookingTime>() {
            @Override
            public void onTaskDone(Call<BookingTime> call, Response<BookingTime> response) {
                BookingTime bookingTime = response.body();
                // Every check must pass, including a non-empty list of available dates and a
                // non-null callback; if any one fails, the failure branch runs.
                if (bookingTime != null
                        && bookingTime.getCode() == Entry.Status.CODE_SUCCESS
                        && bookingTime.getData() != null
                        && bookingTime.getData().getAvailableDateTimes() != null
                        && bookingTime.getData().getAvailableDateTimes().size() > 0
                        && callBookingTime != null) {
                    // The first available date becomes the start time, and the grid from
                    // getTimesArray is stored back on the same object before it is handed on.
                    String startTime = bookingTime.getData().getAvailableDateTimes().get(0).getDateStr();
                    bookingTime.setStartTime(startTime);
                    String[][] str = bookingTime.getTimesArray();
                    bookingTime.setTimes(str);
                    callBookingTime.onBookingTime(bookingTime);
                } else {
                    // With a null callback the reply is dropped silently.
                    if (callBookingTime != null) {
                        // Prefers the server's message and uses the HTTP response message only
                        // when there was no body.
                        callBookingTime.onBookingFailed(bookingTime != null ? bookingTime.getMessage() : response.message());
                    }
                }
            }

            @Override
            public void onTaskError(Call<BookingTime> call, Entry.Status status) {
                if (callBookingTime != null) {
                    callBookingTime.onBookingFailed(status.getMsg());
                }
            }
        });
    }

    /**
     * 提交预约修改请求
     */
    public static void postBookingChangeClass(String newSessionTime, String oldSessionTime, final int mOptionLaunch, final CallBookingChangeClass bookingChangeClass) {
        // Brand id, encrypted client sn, the old and new session times and the option type all go
        // into one change request.
        BookingChangeClassBody changeClassBody = new BookingChangeClassBody();
        changeClassBody.setBrandId(UserInfoTool.getBrandId());
        changeClassBody.setClientSn(UserInfoTool.getEncrptyClientSn());
        changeClassBody.setNewSessionTime(newSessionTime);
        changeClassBody.setOldSessionTime(oldSessionTime);
        changeClassBody.setType(mOptionLaunch);
        RetrofitCall<BookingChangeClassData> bookingChangeClassDataCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance()
                        .getGreenDayService(RetBookingChangeClass.class)
                        .submitBookingChangeClass(changeClassBody));
        bookingChangeClassDataCall.enqueue(new RetrofitCallBack<BookingChangeClassData>() {
            @Override
            public void onTaskDone(Call<BookingChangeClassData> call, Response<BookingChangeClassData> response) {
                BookingChangeClassData bookingChangeClassData = response.body();
                // With no body neither callback runs, so the caller hears nothing for that reply.
                if (bookingChangeClassData != null) {
                    // Success needs both the success code and a true data flag; the option passed
                    // in is echoed back to onCallResult.
                    if (bookingChangeClassData.getCode() == Entry.Status.CODE_SUCCESS
                            && bookingChangeClassData.isData()) {
                        bookingChangeClass.onCallResult(mOptionLaunch);
                    } else {
                        bookingChangeClass.onCallFailed(bookingChangeClassData.getMessage());
                    }
                }
            }

            @Override
            public void onTaskError(Call<BookingChangeClassData> call, Entry.Status status) {
                TraceLog.i();
                bookingChangeClass.onCallFailed(status.getMsg());
            }
        });
    }

    /**
     * 获取课程时间的接口
     */
    public interface CallInterface {
        /**
         * Called only for a successful reply; otherwise onStudyFailed receives the server, HTTP or
         * transport message.
         */
        void onStudyPlan(StudyPlanConfig studyPlanConfig);

        void onStudyFailed(String msg);
    }

    public interface CallBookingTime {
        void onBookingTime(BookingTime bookingTime);

        void onBookingFailed(String msg);
    }

    /**
     * 用于提交预约
     */
    public interface CallBookingChangeClass {
        /**
         * option is the same value that was passed to postBookingChangeClass as mOptionLaunch.
         */
        void onCallResult(int option);

        void onCallFailed(String msg);
    }
}
