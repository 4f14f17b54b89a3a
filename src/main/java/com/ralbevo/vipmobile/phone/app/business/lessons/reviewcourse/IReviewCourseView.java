/*
 * Screen-side callbacks that let a presenter show a page of review video records or a failure
 * status, and that trigger a booking-time request or navigation for one record.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.reviewcourse;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;

import java.util.List;

public interface IReviewCourseView {

    /**
     * showReviewCourseDatas.
     * @param datas datas
     */
    void showReviewCourseDatas(List<SessionHistoryData.VideoInfoBean> datas);

    /**
     * showFailure.
     *
     * @param errorInfo errorInfo
     */
    void showFailure(Entry.Status errorInfo);

    /**
     *  jump Wonderful Review.
     * @param itemData itemData
     */
    void jumpToWonderfulReview(SessionHistoryData.VideoInfoBean itemData);

    void requestBookingTime(SessionHistoryData.VideoInfoBean item);

    /**
     * Takes only the session ID string, not the whole record.
     */
    void jumpToCourseDetail(String sessionID);
}
