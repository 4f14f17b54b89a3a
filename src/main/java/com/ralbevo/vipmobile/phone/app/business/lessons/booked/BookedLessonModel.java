/*
 * Wraps the booked-lesson network requests behind one OnRequestBack listener: it queries reserved
 * classes for a time window, cancels regular or math courses, and starts a TMPlus session lookup.
 * Every request is enqueued through RetrofitManager and answers asynchronously, and an empty
 * response body reaches the listener as null rather than as an error. The booked-lesson query and
 * the TMPlus lookup keep their call handles in fields so that cancel() can stop them, while the
 * two cancellation requests are not kept.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.booked;

import com.selmelia.business.module.startup.StartUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.tutormeetplus.TMPlusUtils;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.CancelCourseData;
import com.ralbevo.vipmobile.phone.app.data.math.MathBody;
import com.ralbevo.vipmobile.phone.app.data.math.MathCancelData;
import com.ralbevo.vipmobile.phone.app.data.tutormeetplus.TMPlusSessionClassData;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetCourseCancel;
import com.ralbevo.vipmobile.phone.app.model.retrofit.math.RetMathSessionCancel;
import com.ralbevo.vipmobile.phone.app.model.retrofit.reservedclass.QueryReservedClassBody;
import com.ralbevo.vipmobile.phone.app.model.retrofit.reservedclass.QueryResverdNumClassBody;
import com.ralbevo.vipmobile.phone.app.model.retrofit.reservedclass.RetQueryReservedClassRecords;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description: 已经预约的课程Model层
 */
public class BookedLessonModel {

    /**
     * Shared by both query methods, and each one overwrites it, so cancel() reaches only the most
     * recently started booked-lesson query.
     */
    private RetrofitCall<BookedCourseData> bookedCourseDataCall;
    /**
     * Assigned only by getTmplusStatus; cancel() uses it to stop that lookup.
     */
    private RetrofitCall<TMPlusSessionClassData> tmPlusSessionClassDataCall;
    /**
     * Keeps the latest non-null body received by either query method.
     */
    private BookedCourseData bookedCourseData;
    private OnRequestBack listener;


    /**
     * onError is shared by the query, the course cancellation and the math cancellation, so an
     * implementer cannot tell from that callback alone which request failed.
     */
    public interface OnRequestBack {
        void onResponse(BookedCourseData response);

        void onError(Entry.Status state);

        void onCancel(CancelCourseData data);

        void onMathCancel(MathCancelData mathCancelData);
    }

    /**
     * Every callback dereferences the listener with no null check, so it must be non-null before
     * any response arrives.
     */
    public BookedLessonModel(OnRequestBack listener) {
        this.listener = listener;
    }

    /**
     * The query carries the child client serial from UserInfoTool and the two time strings exactly
     * as given; success goes to onResponse and a transport failure goes to onError.
     */
    public void getBookedCourseData(String beginTime, String endTime) {
        TraceLog.i();
        QueryReservedClassBody queryReservedClassBody = new QueryReservedClassBody();
        queryReservedClassBody.setClientSn(UserInfoTool.getChildClientSn());
        queryReservedClassBody.setClassStartDateTimeFrom(beginTime);
        queryReservedClassBody.setClassStartDateTimeTo(endTime);
        queryReservedClassBody.setVersion(2);

        bookedCourseDataCall = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetQueryReservedClassRecords.class)
                        .getReservedClassRecords(queryReservedClassBody));
        bookedCourseDataCall.enqueue(new RetrofitCallBack<BookedCourseData>() {
            @Override
            public void onTaskDone(Call<BookedCourseData> call, Response<BookedCourseData> response) {
                TraceLog.i();
                // An empty body is reported through onResponse(null), not onError, so the listener
                // must treat null as a valid "no data" result.
                if (response.body() != null) {
                    bookedCourseData = response.body();
                    listener.onResponse(bookedCourseData);
                } else {
                    listener.onResponse(null);
                }
            }

            @Override
            public void onTaskError(Call<BookedCourseData> call, Entry.Status status) {
                TraceLog.i();
                listener.onError(status);
            }
        });
    }

    /**
     * Uses the same service method, field and callback path as getBookedCourseData, but with a
     * QueryResverdNumClassBody that sets num instead of version.
     */
    @Deprecated
    public void getBookedCourseOrderData(String beginTime, String endTime) {
        TraceLog.i();
        QueryResverdNumClassBody queryReservedClassBody = new QueryResverdNumClassBody();
        queryReservedClassBody.setClientSn(UserInfoTool.getChildClientSn());
        queryReservedClassBody.setClassStartDateTimeFrom(beginTime);
        queryReservedClassBody.setClassStartDateTimeTo(endTime);
        queryReservedClassBody.setNum(1);

        bookedCourseDataCall = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetQueryReservedClassRecords.class)
                        .getReservedClassRecords(queryReservedClassBody));
        bookedCourseDataCall.enqueue(new RetrofitCallBack<BookedCourseData>() {
            @Override
            public void onTaskDone(Call<BookedCourseData> call, Response<BookedCourseData> response) {
                TraceLog.i();
                if (response.body() != null) {
                    bookedCourseData = response.body();
                    listener.onResponse(bookedCourseData);
                } else {
                    listener.onResponse(null);
                }
            }

            @Override
            public void onTaskError(Call<BookedCourseData> call, Entry.Status status) {
                TraceLog.i();
                listener.onError(status);
            }
        });
    }

    /**
     * Cancels by callId only the two stored calls. The fields are not cleared afterwards, so a
     * repeated call cancels the same ids again. In-flight requests from cancelCourse or
     * cancelMathCourse are not reachable from here.
     */
    public void cancel() {
        TraceLog.i();
        if (null != bookedCourseDataCall) {
            RetrofitManager.getInstance().cancelCall(bookedCourseDataCall.callId);
        }
        if (null != tmPlusSessionClassDataCall) {
            RetrofitManager.getInstance().cancelCall(tmPlusSessionClassDataCall.callId);
        }
    }

    /**
     * The device id from StartUtils and the course ids, passed as one string, go to the cancel
     * service. The result reaches onCancel, or onCancel(null) when the body is empty.
     */
    public void cancelCourse(String courseIds) {
        TraceLog.i();
        String deviceId = StartUtils.Companion.getDeviceId();
        RetrofitCall<CancelCourseData> requestCall = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getService(RetCourseCancel.class).cancelCourse(deviceId, courseIds));


        requestCall.enqueue(new RetrofitCallBack<CancelCourseData>() {
            @Override
            public void onTaskDone(Call<CancelCourseData> call, Response<CancelCourseData> response) {
                if (response.body() != null) {
                    CancelCourseData data = response.body();
                    listener.onCancel(data);
                } else {
                    listener.onCancel(null);
                }
            }

            @Override
            public void onTaskError(Call<CancelCourseData> call, Entry.Status status) {
                TraceLog.i();
                listener.onError(status);
            }
        });
    }

    /**
     * The result bypasses the model listener and goes straight to onTMPlusListener. The returned
     * call is stored only so cancel() can stop it.
     */
    public void getTmplusStatus(String SessionSn, String SessionStartTime,
                                TMPlusUtils.OnTMPlusListener onTMPlusListener) {

        tmPlusSessionClassDataCall = TMPlusUtils.getTmPlusSessionClass(SessionSn, SessionStartTime, onTMPlusListener);
    }

    /**
     * MathBody.build turns the start time into the request body. The result reaches onMathCancel,
     * or onMathCancel(null) when the body is empty.
     */
    public void cancelMathCourse(long startTime) {
        RetrofitCall<MathCancelData> requestCall = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetMathSessionCancel.class).cancelClass(MathBody.build(startTime)));

        requestCall.enqueue(new RetrofitCallBack<MathCancelData>() {


            @Override
            public void onTaskDone(Call<MathCancelData> call, Response<MathCancelData> response) {
                if (response.body() != null) {
                    MathCancelData data = response.body();
                    listener.onMathCancel(data);
                } else {
                    listener.onMathCancel(null);
                }
            }

            @Override
            public void onTaskError(Call<MathCancelData> call, Entry.Status status) {
                // Math cancellation failures share onError with the other requests.
                TraceLog.i();
                listener.onError(status);
            }
        });
    }


}
