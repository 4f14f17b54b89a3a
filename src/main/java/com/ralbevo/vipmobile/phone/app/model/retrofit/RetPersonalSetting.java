/*
 * Retrofit GET with no parameters, parsed as PersonalSetttingData. Each call returns a new Call
 * that must be executed or enqueued.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.PersonalSetttingData;

import retrofit2.Call;
import retrofit2.http.GET;

/** Personal center info of the logged-in user: name, head image, level, class hours, average score. */
public interface RetPersonalSetting {
    @GET("user/1/getPersonalSetting")
    Call<PersonalSetttingData> getPersonalSetting();
}
