/*
 * Retrofit GET that sends the word list and sdkVersion as query strings, so Retrofit URL-encodes
 * the JSON text.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 从生词本删除单词；words是单词的JSON数组
 */
public interface RetWordBookDelete {
    @GET("vocabulary/1/delete")
    Call<WordBookDelete> deleteData(@Query("words") String words, @Query("sdkVersion") String sdkVersion);
}
