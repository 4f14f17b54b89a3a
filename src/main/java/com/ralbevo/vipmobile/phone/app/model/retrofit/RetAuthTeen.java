/*
 * Declares a form-encoded Retrofit POST to user/2/login that sends account, password, device,
 * package, language and SDK version fields and returns UserInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetAuthTeen {
    @FormUrlEncoded
    @POST("user/2/login")
    Call<UserInfo> auth(
            @Field("account") String userid,
            @Field("password") String password,
            @Field("deviceId") String deviceId,
            @Field("pkgName") String pkgName,
            @Field("lang") String lang,
            @Field("sdkVersion") String sdk);
}
