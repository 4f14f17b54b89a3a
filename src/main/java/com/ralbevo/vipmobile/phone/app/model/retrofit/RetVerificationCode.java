/*
 * Retrofit POST that sends a caller-built JSON body to check an SMS verification code and returns
 * VerificationCodeData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.VerificationCodeData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetVerificationCode {
    @POST("Notify/SMS/CheckVerificateCode")
    Call<VerificationCodeData> verificationCode(@Body JsonObject body);
}
