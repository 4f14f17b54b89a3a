/*
 * Declares a Retrofit GET of aftersession/1/getClassList, passing startTime and endTime as long
 * query values and returning ReviewCourseData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.ReviewCourseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetGetClassList {
    @GET("aftersession/1/getClassList")
    Call<ReviewCourseData> getClassList(@Query("startTime") long startTime, @Query("endTime") long endTime);
}
