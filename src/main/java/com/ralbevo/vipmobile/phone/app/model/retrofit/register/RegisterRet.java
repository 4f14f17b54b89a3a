/*
 * Retrofit service that posts a RegisterPost to User/Common/Register; the Call resolves to
 * RegisterData and sends nothing until it is executed or enqueued.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.register;

import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.data.register.RegisterPost;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegisterRet {
    @POST("User/Common/Register")
    Call<RegisterData> registerSubmit(@Body RegisterPost body);

}
