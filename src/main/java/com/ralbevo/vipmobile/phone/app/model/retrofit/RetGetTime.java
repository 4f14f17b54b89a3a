/*
 * Both methods call the same endpoint. getTimeByMainPage adds the fixed query mainPage=true in its
 * path.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.TimeData;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 服务器时间；首页的请求另带mainPage标记
 */
public interface RetGetTime {
    @GET("system/1/getTime")
    Call<TimeData> getTime();

    @GET("system/1/getTime?mainPage=true")
    Call<TimeData> getTimeByMainPage();
}
