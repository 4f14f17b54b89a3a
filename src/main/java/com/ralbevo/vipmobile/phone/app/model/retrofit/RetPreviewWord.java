/*
 * Retrofit service that previews vocabulary for a material and adds words.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.AddWordData;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetPreviewWord {
    /**
     * The filesize argument is sent as the wordCount query value.
     */
    @GET("vocabulary/1/preview")
    Call<WorkBookInfo> getWordsByMaterialSn(@Query("materialSn") String materialSn,
                                            @Query("wordCount") int filesize);

    /**
     * Sends the same request as getWordsByMaterialSn; only the reply is parsed into WordData
     * instead of WorkBookInfo.
     */
    @GET("vocabulary/1/preview")
    Call<WordData> getWordsByMaterialSnV2(@Query("materialSn") String materialSn,
                                          @Query("wordCount") int filesize);

    /**
     * All words go in one query value, which Retrofit URL-encodes.
     */
    @GET("vocabulary/1/add")
    Call<AddWordData> addWord(@Query("words") String words);
}
