/*
 * Retrofit service with a GET to aftersession/2/getVideoUrl that passes session, video source and
 * language as query parameters; the converter registered with Retrofit must be able to produce an
 * org.json JSONObject.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.tutormeetplus;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetGetVideoUrl {
    @GET("aftersession/2/getVideoUrl")
    Call<JSONObject> getVideoUrl(@Query("sessionSn") String sessionSn,
                                 @Query("videoSource") String videoSource,
                                 @Query("lang") String lang);


}
