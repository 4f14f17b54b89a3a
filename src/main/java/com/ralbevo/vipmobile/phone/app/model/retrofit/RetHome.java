/*
 * Declares a Retrofit POST to Content/Common/GetMainPageInfo that sends a GreenDayBody as the
 * request body and returns HomeData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.HomeData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RetHome {
    /**
     * Lets the response be cached for up to 300 seconds, that is five minutes.
     */
    @Headers({"Cache-Control: public, max-age=300"})
    @POST("Content/Common/GetMainPageInfo")
    Call<HomeData> getHomeData(@Body GreenDayBody date);
}
