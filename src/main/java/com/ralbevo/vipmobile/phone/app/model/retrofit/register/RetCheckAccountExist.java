/*
 * Retrofit service that posts a free-form Gson JsonObject to User/Basic/CheckAccountExist, so the
 * caller chooses the field names, and maps the reply to CheckAccountExistData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.register;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.register.CheckAccountExistData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户账户是否存在
 */
public interface RetCheckAccountExist {

    @POST("User/Basic/CheckAccountExist")
    Call<CheckAccountExistData> checkUserExist(@Body JsonObject body);

}
