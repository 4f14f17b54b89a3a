/*
 * Declares a Retrofit POST to user/jr/validatecustomerprofiles that sends a JSON object body and
 * yields GuardianInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.GuardianInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetAuthGuardian {
    @POST("user/jr/validatecustomerprofiles")
    Call<GuardianInfo> authGuardian(@Body JsonObject body);
}
