/*
 * Retrofit service with the same body and response types as RetJunioLogin's parentLogin, but it
 * posts to the connectlogin path instead.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.ParentLoginBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetJuniorConnectLogin {
    @POST("user/jr/connectlogin")
    Call<JuniorInfo> parentLogin(@Body ParentLoginBody body);
}
