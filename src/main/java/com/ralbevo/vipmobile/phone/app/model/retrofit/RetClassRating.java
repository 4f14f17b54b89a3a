/*
 * Retrofit GET that sends the class's sessionSn as a query parameter and parses the rating as
 * EvaluationFeedbackData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.EvaluationFeedbackData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 课后评价
 */
public interface RetClassRating {
    @GET("aftersession/1/getClassRating")
    Call<EvaluationFeedbackData> getClassRating(@Query("sessionSn") String sessionSn);
}
