/*
 * Retrofit GET service for booked courses in a begin/end time window, with three variants that all
 * call the getplan path.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetGetPlan {
    @GET("session/1/getplan")
    Call<BookedCourseData> getBookedCourseData(@Query("beginTime") String stime, @Query("endTime") String etime);

    /**
     * Adds isDesc and num as decimal query values after beginTime and endTime, e.g.
     * beginTime=a&endTime=b&isDesc=1&num=5.
     */
    @GET("session/1/getplan")
    Call<BookedCourseData> getBookedCourseData(@Query("beginTime") String stime, @Query("endTime") String etime,
                                               @Query("isDesc") int isDesc,@Query("num") int num);


    /**
     * 首页的已预约课，与getBookedCourseData相同的请求，另带mainPage标记
     */
    @GET("session/1/getplan?mainPage=true")
    Call<BookedCourseData> getBookedCourseDataByMainPage(@Query("beginTime") String stime, @Query("endTime") String etime);
}
