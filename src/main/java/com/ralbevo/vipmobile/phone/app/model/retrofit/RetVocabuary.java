/*
 * Retrofit service in which two methods share the getBank endpoint. getDiffByLocal sends from and
 * to as long values to the diff endpoint.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.data.WordDiffData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 生词库：按类型取全部单词、取最新加入的count个、取一段时间内的增删
 */
public interface RetVocabuary {
    @GET("vocabulary/2/getBank")
    Call<WordData> getBankByType(@Query("type") int type);

    /**
     * Same path as getBankByType; only the extra count query differs.
     */
    @GET("vocabulary/2/getBank")
    Call<WordData> getBankByDiffAdd(@Query("type") int type, @Query("count") int count);

    @GET("vocabulary/2/getDiff")
    Call<WordDiffData> getDiffByLocal(@Query("from") long from, @Query("to") long to);
}
