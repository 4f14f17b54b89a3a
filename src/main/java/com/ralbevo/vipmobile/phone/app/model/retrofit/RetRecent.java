/*
 * Retrofit GET that passes fromDate and toDate as plain strings, so their format is up to the
 * caller. It returns RecentData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.RecentData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 一段日期内上过的课
 */
public interface RetRecent {
    @GET("session/1/getRecent")
    Call<RecentData> getRecent(@Query("fromDate") String fromDate, @Query("toDate") String toDate);
}
