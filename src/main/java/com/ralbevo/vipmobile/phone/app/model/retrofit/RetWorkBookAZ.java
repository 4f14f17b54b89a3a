/*
 * Declares a Retrofit POST to vocabulary/2/getBank with an integer type query and no body,
 * returning WorkBookAZInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.WorkBookAZInfo;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetWorkBookAZ {
    @POST("vocabulary/2/getBank")
    Call<WorkBookAZInfo> showData(@Query("type") int type);
}
