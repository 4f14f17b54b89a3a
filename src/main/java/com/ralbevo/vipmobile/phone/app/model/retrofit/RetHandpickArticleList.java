/*
 * Retrofit POST that serialises a HandpickEnglishListBody as the request body and returns the
 * column's articles as HandpickArticleListData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.HandpickArticleListData;
import com.ralbevo.vipmobile.phone.app.data.HandpickEnglishListBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 一个栏目下的精选文章
 */
public interface RetHandpickArticleList {
    @POST("Content/Common/GetContentList")
    Call<HandpickArticleListData> getContentList(@Body HandpickEnglishListBody body);
}
