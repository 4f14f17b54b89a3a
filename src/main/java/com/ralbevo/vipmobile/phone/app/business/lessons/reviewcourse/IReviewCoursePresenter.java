package com.ralbevo.vipmobile.phone.app.business.lessons.reviewcourse;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;

import java.util.List;

/**
 * callBackSuccess can receive null. ReviewCourseModule passes null both for an empty list and for
 * an incomplete response, never an empty list.
 */
public interface IReviewCoursePresenter {

    /**
     * 获取review course datas.
     */
    void getReviewCourseDatas(int pageNo, int recordsPerPage);

    /**
     * get booking time list
     * @param requestCode requestCode
     */
    void getBookingTimeDatas(int requestCode, long startTime);

    /**
     * isInvalidUserType.
     * @return isInvalidUserType
     */
    boolean isInvalidUserType();


    /**
     * module 回调 presenter
     */
    void callBackSuccess(List<SessionHistoryData.VideoInfoBean> datas);

    /**
     * module 回调 presenter
     * @param errMsg  errMsg
     */
    void callBackFail(Entry.Status errMsg);


    void cancelRequest();


    void destory();
}
