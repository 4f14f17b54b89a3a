/*
 * Retrofit POST that sends a caller-built JSON body to the daily English endpoint and returns
 * DailyEnglishData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.DailyEnglishData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetDailyEnglish {
    @POST("Content/Common/GetDailyEnglish")
    Call<DailyEnglishData> getDailyEnglish(@Body JsonObject body);
}
