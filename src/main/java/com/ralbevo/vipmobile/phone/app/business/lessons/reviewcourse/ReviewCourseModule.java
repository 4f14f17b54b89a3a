/*
 * Network side of the review-course feature. getReviewCourseList asks for one page of video
 * records from time zero up to now and reports back to the presenter given in the constructor.
 * cancel aborts that request using the call id saved when it was queued. An empty or missing list
 * is reported as a success with null, and only transport errors go to callBackFail.
 * getBookingTimeList makes no request itself: it formats the old start time and hands it to a new
 * OxfordDateManager to show its layout.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.reviewcourse;

import android.content.Context;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.manager.business.OxfordDateManager;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetReviewVideoRecords;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewCourseModule implements IReviewCourseModule {

    /**
     * Holds only the latest request's id; a second list call before the first finishes overwrites
     * it, so cancel then reaches only the newer call.
     */
    private long sessionDataCallId;
    /**
     * May be null; each callback checks it before calling.
     */
    private IReviewCoursePresenter mReviewCoursePresenter;
    private OxfordDateManager oxfordDateManager;

    public ReviewCourseModule(IReviewCoursePresenter iReviewCoursePresenter) {
        mReviewCoursePresenter = iReviewCoursePresenter;
    }

    @Override
    public void getReviewCourseList(int pageNo, int recordsPerPage) {

        // A start of 0 and an end of the current time cover all records to now, with pageNo and
        // recordsPerPage choosing the page.
        long startTime = 0L;
        long endTime = CalendarUtils.getNowTime();
        RetrofitCall<SessionHistoryData> sessionDataCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(RetReviewVideoRecords.class)
                        .getReviewCourseData(startTime, endTime, pageNo,
                                recordsPerPage, true));
        sessionDataCallId = sessionDataCall.callId;
        sessionDataCall.enqueue(new RetrofitCallBack<SessionHistoryData>() {

            @Override
            public void onTaskDone(Call<SessionHistoryData> call, Response<SessionHistoryData> response) {
                // A non-empty list is passed on as-is, while an empty list becomes null: three
                // records give callBackSuccess(list of 3), zero records give
                // callBackSuccess(null).
                boolean isHaveData = true;
                if (response.body() != null && response.body().getData() != null && response.body().getData().getVideoInfo() != null) {
                    if (response.body().getData().getVideoInfo().size() > 0) {
                        isHaveData = true;
                    } else {
                        isHaveData = false;
                    }

                    if (mReviewCoursePresenter != null) {
                        mReviewCoursePresenter.callBackSuccess(isHaveData ?
                                response.body().getData().getVideoInfo() : null);
                    }
                } else {
                    // A missing body, data or video list is also reported as a success with null,
                    // the same as an empty page.
                    if (mReviewCoursePresenter != null) {
                        mReviewCoursePresenter.callBackSuccess(null);
                    }
                }
            }

            @Override
            public void onTaskError(Call<SessionHistoryData> call, Entry.Status errMsg) {
                TraceLog.i();
                if (mReviewCoursePresenter != null) {
                    mReviewCoursePresenter.callBackFail(errMsg);
                }
            }
        });
    }

    @Override
    public void getBookingTimeList(Context mContext, int sessionType, long oldSessionStartTime) {

        // mContext must be a BaseActivity or the cast throws; each call builds a new manager and
        // replaces the field.
        oxfordDateManager = new OxfordDateManager((BaseActivity) mContext, null);
        String oldTime = CalendarUtils.getDateTimeStrForTimeInMillis(oldSessionStartTime, "yyyy-MM-dd HH:mm:ss");
        oxfordDateManager.showTutorialLayout(sessionType, oldTime);
    }

    @Override
    public void cancel() {
        TraceLog.i();
        RetrofitManager.getInstance().cancelCall(sessionDataCallId);
    }
}
