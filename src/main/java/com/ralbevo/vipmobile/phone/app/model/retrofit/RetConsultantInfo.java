/*
 * Retrofit GET that looks up one consultant by the consultantSn query parameter and returns
 * ConsultantInfoData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetConsultantInfo {
    @GET("consultant/1/getConsultantInfo")
    Call<ConsultantInfoData> getConsultantInfo(@Query("consultantSn") String consultantSn);
}
