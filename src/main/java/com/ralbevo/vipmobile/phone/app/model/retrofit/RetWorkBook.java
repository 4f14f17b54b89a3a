/*
 * Declares a Retrofit GET of vocabulary/2/getBank with an integer type query, returning
 * WorkBookInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetWorkBook {
    @GET("vocabulary/2/getBank")
    Call<WorkBookInfo> showData(@Query("type") int type);
}
