/*
 * Retrofit GET with version and lang queries, typed as an org.json JSONObject. This needs a
 * Retrofit converter that can produce that type.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 课程类型名称等配置，按语言返回
 */
public interface RetTutorConfig {
    @GET("config/1/getConfig")
    Call<JSONObject> getConfig(@Query("version") String version, @Query("lang") String lang);
}
