/*
 * Retrofit service that posts a GreenDayBody as the request body to
 * Content/Common/GetMainPageInfoForVjr and converts the response into MainPageInfoData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.home;

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.home.MainPageInfoData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetHomeConfig {

    @POST("Content/Common/GetMainPageInfoForVjr")
    Call<MainPageInfoData> getHomeData(@Body GreenDayBody bodyRawJson);

}
