/*
 * Retrofit service that posts a raw Gson JsonObject and parses the reply as EnterDataBase, so the
 * caller must build the request fields by hand.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.obleno.common.data.EnterDataBase;
import com.ralbevo.androidcore.apisdk.net.NonHandlerError;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetEnterSessionInfo {
    @NonHandlerError(true)
    @POST("Session/Common/EnterSessionInfo")
    Call<EnterDataBase> enterSessionInfo(@Body JsonObject postBody);
}
