/*
 * Connects the review-course view to a ReviewCourseModule. Page and booking-time requests pass
 * through to the module, which reports back through callBackSuccess and callBackFail, and those
 * results go on to the view. After destory clears the view, results are dropped; cancelRequest
 * separately stops the module's work.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.reviewcourse;

import android.content.Context;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.List;

public class ReviewCoursePresenterImpl implements IReviewCoursePresenter {
    private IReviewCourseModule mReviewCourseModule;
    private IReviewCourseView mReviewCourseView;
    private Context reContext;

    public ReviewCoursePresenterImpl(IReviewCourseView iReviewCourseView, Context context) {
        reContext = context;

        mReviewCourseView = iReviewCourseView;
        // The module gets this presenter so that its results return through the callbacks below.
        mReviewCourseModule = new ReviewCourseModule(this);
    }

    @Override
    public void getReviewCourseDatas(int pageIndex, int recordCount) {
        if(mReviewCourseModule!= null){
            mReviewCourseModule.getReviewCourseList(pageIndex, recordCount);
        }
    }

    /**
     * 获取约课场次
     * @param currentSessionType    当前课程
     * @param currentSessionTime    当前时间
     */
    @Override
    public void getBookingTimeDatas(int currentSessionType, long currentSessionTime) {
        if(mReviewCourseModule!= null){
            mReviewCourseModule.getBookingTimeList(reContext, currentSessionType, currentSessionTime);
        }
    }

    @Override
    public void callBackSuccess(List<SessionHistoryData.VideoInfoBean> courseDatas) {
        if (mReviewCourseView != null) {
            mReviewCourseView.showReviewCourseDatas(courseDatas);
        }
    }

    @Override
    public void destory() {
        mReviewCourseView = null;
    }

    @Override
    public void callBackFail(Entry.Status status) {
        if (mReviewCourseView != null) {
            mReviewCourseView.showFailure(status);
        }
    }

    @Override
    public void cancelRequest() {
        if(mReviewCourseModule != null){
            mReviewCourseModule.cancel();
        }
    }

    @Override
    public boolean isInvalidUserType() {
        return  (TutorUtils.getClientStatus() == 2
                        || TutorUtils.getClientStatus() == 3
                        || TutorUtils.getClientStatus() == 5
                );
    }
}
