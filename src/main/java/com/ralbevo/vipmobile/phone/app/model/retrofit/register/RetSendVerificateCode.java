/*
 * Retrofit service that posts a SendVerificateCodePost to Notify/SMS/SendVerificateCode and maps
 * the reply to SendVerificationCodeData. Its method has the same name, getVerificationCode, as the
 * check-code service's method.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.register;

import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.SendVerificateCodePost;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetSendVerificateCode {

    @POST("Notify/SMS/SendVerificateCode")
    Call<SendVerificationCodeData> getVerificationCode(@Body SendVerificateCodePost body);


}
