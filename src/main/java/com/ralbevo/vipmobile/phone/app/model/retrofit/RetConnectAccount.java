/*
 * Declares a Retrofit POST to user/jr/connectaccount that sends a JSON object body and yields
 * ConnectAccountInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.ConnectAccountInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetConnectAccount {
    @POST("user/jr/connectaccount")
    Call<ConnectAccountInfo> connectAccount(@Body JsonObject body);
}
