/*
 * Retrofit GET service that fetches MaterialData for a file path and session period; isPreview is
 * sent as the literal query text true or false.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.MaterialData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetGetMaterial {
    @GET("material/1/getMaterials")
    Call<MaterialData> getMaterials(@Query("filePath") String filePath,
                                    @Query("sessionPeriod") String sessionPeriod,
                                    @Query("isPreview") boolean isPreview);
}
