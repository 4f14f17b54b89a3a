/*
 * Retrofit GET service for video records between two dates, in an unpaged form and a paged form.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.androidcore.apisdk.net.ExceptHandlerCodeError;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetReviewVideoRecords {
    /**
     * startDate and endDate are sent as plain decimal numbers, and showHomeworkScore as true or
     * false.
     */
    @ExceptHandlerCodeError(100012)
    @GET("session/2/getVideoRecords")
    Call<SessionHistoryData> getReviewCourseData(@Query("startDate") long startDate,
                                                 @Query("endDate") long endDate,
                                                 @Query("showHomeworkScore") boolean showHomeworkScore);

    /**
     * Adds page and recordCount between the dates and the score flag. Both overloads carry the
     * same ExceptHandlerCodeError value, 100012.
     */
    @ExceptHandlerCodeError(100012)
    @GET("session/2/getVideoRecords")
    Call<SessionHistoryData> getReviewCourseData(@Query("startDate") long startDate,
                                                 @Query("endDate") long endDate,
                                                 @Query("page") int page,
                                                 @Query("recordCount") int recordCount,
                                                 @Query("showHomeworkScore") boolean showHomeworkScore
                                                );

}
