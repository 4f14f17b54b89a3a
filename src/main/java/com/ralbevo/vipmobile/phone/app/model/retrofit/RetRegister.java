/*
 * Retrofit POST that sends a caller-built JSON body to the registration endpoint and returns
 * RegisterData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.RegisterData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetRegister {
    @POST("User/Common/Register")
    Call<RegisterData> register(@Body JsonObject body);
}
