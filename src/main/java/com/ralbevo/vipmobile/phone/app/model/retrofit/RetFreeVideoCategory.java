/*
 * Retrofit GET that sends ratio and clientStatus as query parameters, with the int written in
 * decimal form, and returns FreeVideoCategoryData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.FreeVideoCategoryData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 免费视频的分类
 */
public interface RetFreeVideoCategory {
    @GET("freesession/1/getCategory")
    Call<FreeVideoCategoryData> getFreeVideoCategory(@Query("ratio") String ratio,
                                                     @Query("clientStatus") int clientStatus);
}
