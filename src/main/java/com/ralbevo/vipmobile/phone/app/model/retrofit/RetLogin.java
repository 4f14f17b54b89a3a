/*
 * Declares a form-encoded Retrofit POST to user/2/login with account, password, device, package,
 * language and SDK version fields, returning UserInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RetLogin {
    /**
     * Sets the form content type explicitly, with a UTF-8 charset, alongside FormUrlEncoded.
     */
    @Headers({"Content-type: application/x-www-form-urlencoded;charset=UTF-8"})
    @FormUrlEncoded
    @POST("user/2/login")
    Call<UserInfo> login(@Field("account") String account,
                         @Field("password") String password,
                         @Field("deviceId") String deviceId,
                         @Field("pkgName") String pkgName,
                         @Field("lang") String lang,
                         @Field("sdkVersion") String sdkVersion);
}
