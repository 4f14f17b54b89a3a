/*
 * Retrofit service that posts a ParentLoginBody to the common login path and parses the reply as
 * JuniorInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.ParentLoginBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetJunioLogin {
    @POST("user/common/login")
    Call<JuniorInfo> parentLogin(@Body ParentLoginBody body);
}
