/*
 * Retrofit service that loads homework for a session, optionally narrowed by material, and submits
 * answers as a URL-encoded form.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.HomeworkData;
import com.ralbevo.vipmobile.phone.app.data.SubmitHomeworkData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetHomework {
    @GET("aftersession/1/getHomeworkBySessionSn")
    Call<HomeworkData> getHomework(@Query("sessionSn") String sessionSn);

    /**
     * Same path with an extra materialSn query; a null materialSn is left out, so the request then
     * matches the one-argument overload.
     */
    @GET("aftersession/1/getHomeworkBySessionSn")
    Call<HomeworkData> getHomework(@Query("sessionSn") String sessionSn, @Query("materialSn") String materialSn);

    @Headers({"Content-type: application/x-www-form-urlencoded;charset=UTF-8"})
    @FormUrlEncoded
    @POST("aftersession/1/SubmitHomeworks")
    Call<SubmitHomeworkData> submitHomework(@Field("HomeworkSn") String sn,
                                            @Field("Questions") String question,
                                            @Field("brandId") int brandId,
                                            @Field("clientSn") String clientSn,
                                            @Field("sdkVersion") String sdkVersion,
                                            @Field("token") String token,
                                            @Field("source") String source);
}
