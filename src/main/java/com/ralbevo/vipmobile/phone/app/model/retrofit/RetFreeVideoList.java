/*
 * Retrofit GET that takes categoryId and clientStatus as query parameters and returns the videos
 * as FreeVideoListData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.FreeVideoListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 一个分类下的免费视频
 */
public interface RetFreeVideoList {
    @GET("freesession/1/getList")
    Call<FreeVideoListData> getFreeVideoCategory(@Query("categoryId") int categoryId,
                                                 @Query("clientStatus") int clientStatus);
}
