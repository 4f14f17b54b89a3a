/*
 * Retrofit GET that sends sessionType and the begin and end bounds as plain decimal longs, so the
 * caller and the server must agree on the time unit.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 一段时间内某课程类型的可预约课
 */
public interface RetGetSubscribeClassInfoList {
    @GET("session/1/getSubscribeClassInfoList")
    Call<SubscribeClassInfoData> getSubscribeClassInfoList(@Query("sessionType") int sessionType,
                                                           @Query("begin") long begin,
                                                           @Query("end") long end);
}
