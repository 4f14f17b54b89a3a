/*
 * Retrofit POST that sends a caller-built Gson JsonObject body and parses the column list as
 * HandpickArticleGroupData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.HandpickArticleGroupData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 精选文章的栏目
 */
public interface RetHandpickArticleGroup {
    @POST("Content/Common/GetContentGroup")
    Call<HandpickArticleGroupData> getContentGroup(@Body JsonObject body);
}
