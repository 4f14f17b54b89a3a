/*
 * Declares a Retrofit GET of aftersession/1/getClassList with startTime and endTime query values,
 * returning ReviewCourseData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.ReviewCourseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface RetReviewCourse {
    @GET("aftersession/1/getClassList")
    @Headers({"Cache-Control: public, max-age=300"})
    Call<ReviewCourseData> getReviewCourseData(@Query("startTime")long time1,
                                               @Query("endTime")long time2);
}
