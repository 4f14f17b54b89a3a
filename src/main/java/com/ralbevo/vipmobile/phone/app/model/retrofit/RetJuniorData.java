/*
 * Declares a Retrofit POST to user/basic/getuserinfo with a JSON object body, returning
 * JuniorData; the call is tagged NonHandlerError(true).
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.JuniorData;
import com.ralbevo.androidcore.apisdk.net.NonHandlerError;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetJuniorData {
    @NonHandlerError(true)
    @POST("user/basic/getuserinfo")
    Call<JuniorData> getJuniorData(@Body JsonObject body);
}
