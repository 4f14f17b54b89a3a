/*
 * Retrofit GET that fetches one free video's FreeVideoDetailData, keyed by its fileName query
 * parameter.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.FreeVideoDetailData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetFreeVideoDetail {
    @GET("freesession/1/getDetail")
    Call<FreeVideoDetailData> getFreeVideoDetail(@Query("fileName") String fileName);
}
