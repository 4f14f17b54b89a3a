/*
 * Retrofit service that posts a CheckVerificateCodePost to Notify/SMS/CheckVerificateCode and maps
 * the reply to CheckVerificateCodeData. Its method is named getVerificationCode but uses the check
 * path.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.register;

import com.ralbevo.vipmobile.phone.app.data.register.CheckVerificateCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckVerificateCodePost;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetCheckVerificateCode {

    @POST("Notify/SMS/CheckVerificateCode")
    Call<CheckVerificateCodeData> getVerificationCode(@Body CheckVerificateCodePost body);

}
