/*
 * Retrofit POST that serialises a PostSubmitSuggest as the body and parses the reply as
 * PersonalSubmitDate.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.PersonalSubmitDate;
import com.ralbevo.vipmobile.phone.app.data.PostSubmitSuggest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 意见反馈
 */
public interface RetSubmit {
    @POST("User/Common/SubmitSuggest")
    Call<PersonalSubmitDate> postSubmit(@Body PostSubmitSuggest body);
}
