/*
 * Retrofit declaration of one POST to System/Config/GetAppConfig, resolved against the service
 * base URL, with a GreenDayBody as the request body.
 */
package com.ralbevo.vipmobile.phone.app.business.appConfig;

import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * App configuration (H5 addresses, switches, upgrade state) from GreenDay.
 */
public interface RetAppConfig {

    @POST("System/Config/GetAppConfig")
    Call<AppConfigData> getAppConfig(@Body GreenDayBody body);
}
