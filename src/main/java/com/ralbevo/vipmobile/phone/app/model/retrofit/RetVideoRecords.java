/*
 * Retrofit GET service with the same endpoint and query parameters as the unpaged
 * RetReviewVideoRecords call, but without that call's ExceptHandlerCodeError annotation.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetVideoRecords {
    @GET("session/2/getVideoRecords")
    Call<SessionHistoryData> getReviewCourseData(@Query("startDate") long startDate,
                                                 @Query("endDate") long endDate,
                                                 @Query("showHomeworkScore") boolean showHomeworkScore);

}
