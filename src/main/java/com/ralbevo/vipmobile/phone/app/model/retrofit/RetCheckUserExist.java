/*
 * Declares a Retrofit POST to User/Basic/CheckUserExist with a JSON object body, returning
 * CheckUserExistData; the call is tagged NonHandlerError(true).
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.CheckUserExistData;
import com.ralbevo.androidcore.apisdk.net.NonHandlerError;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetCheckUserExist {
    @NonHandlerError(true)
    @POST("User/Basic/CheckUserExist")
    Call<CheckUserExistData> checkUserExist(@Body JsonObject body);
}
