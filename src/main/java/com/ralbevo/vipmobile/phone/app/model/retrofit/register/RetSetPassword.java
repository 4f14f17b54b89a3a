/*
 * Retrofit service with one POST, exposed as resetPassword, that sends a SetPasswordPost to
 * User/Common/SetPassword and parses the reply as SetPasswordData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.register;

import com.ralbevo.vipmobile.phone.app.data.register.SetPasswordData;
import com.ralbevo.vipmobile.phone.app.data.register.SetPasswordPost;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetSetPassword {

    @POST("User/Common/SetPassword")
    Call<SetPasswordData> resetPassword(@Body SetPasswordPost body);
}
