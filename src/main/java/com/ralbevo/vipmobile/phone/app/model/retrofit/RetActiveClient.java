/*
 * Retrofit service that posts brandId, account and clientSn as form fields. @FormUrlEncoded
 * encodes them, and the header states the content type with UTF-8.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.ActiveClientData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 注册设置密码后激活账号
 */
public interface RetActiveClient {
    @Headers({"Content-type: application/x-www-form-urlencoded;charset=UTF-8"})
    @FormUrlEncoded
    @POST("user/1/activeClient")
    Call<ActiveClientData> activeClient(@Field("brandId") int brandId,
                                        @Field("account") String account,
                                        @Field("clientSn") String clientSn);
}
