/*
 * Retrofit GET service that returns ConsultantFeedbackData for one session.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * description: 获取咨询师反馈信息
 */
public interface RetConsultantFeeback {

    /**
     * A null sessionSn makes Retrofit leave the query parameter out of the URL rather than send an
     * empty value.
     */
    @GET("aftersession/1/getConsultantFeeback")
    Call<ConsultantFeedbackData> getConsultantFeeback(@Query("sessionSn") String sessionSn);
}
