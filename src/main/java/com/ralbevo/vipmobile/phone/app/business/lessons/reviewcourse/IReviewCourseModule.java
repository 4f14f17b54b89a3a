package com.ralbevo.vipmobile.phone.app.business.lessons.reviewcourse;

import android.content.Context;

/**
 * Results reach the presenter through its callbacks, not through return values.
 */
public interface IReviewCourseModule {

    /**
     * 获取review course data.
     */
    void getReviewCourseList(int pageNo, int recordsPerPage);

    /**
     * get booking time list
     *
     */
    void getBookingTimeList(Context mContext, int requestCode, long startTime);

    /**
     * 取消网路请求
     */
    void cancel();
}
