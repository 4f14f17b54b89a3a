/*
 * Declares a Retrofit POST to session/1/reserve that carries the device type and a request string
 * as query parameters, with no body, returning ReserveResultData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.ReserveResultData;
import com.ralbevo.androidcore.apisdk.net.NonHandlerError;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetReserve {
    @NonHandlerError(true)
    @POST("session/1/reserve")
    Call<ReserveResultData> reserve(
            @Query("fromDevice") String deviceType,
            @Query("data") String requestParam
    );
}
