/*
 * Retrofit POST that asks the SMS endpoint to send a verification code, using a caller-built JSON
 * body.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetSendVerificationCode {
    @POST("Notify/SMS/SendVerificateCode")
    Call<SendVerificationCodeData> getVerificationCode(@Body JsonObject body);
}
