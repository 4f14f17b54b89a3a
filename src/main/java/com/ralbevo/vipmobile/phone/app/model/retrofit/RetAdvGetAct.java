/*
 * Retrofit POST that sends a caller-built JSON body to the activity endpoint and parses the reply
 * as AdvGetActData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.AdvGetActData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetAdvGetAct {
    @POST("System/Adv/GetActivity")
    Call<AdvGetActData> advGetAct(@Body JsonObject body);
}
