/*
 * Retrofit service that queries TutorMeetPlus/Session/GetSessionStatusV2 about one session. It
 * sends SessionSn and SessionStartTime as URL-encoded form fields instead of a JSON body, with an
 * explicit UTF-8 content type, and parses the reply as TMPlusSessionClassData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.tutormeetplus;

import com.ralbevo.vipmobile.phone.app.data.tutormeetplus.TMPlusSessionClassData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RetGetIsTMPlusClass {

    @Headers("Content-type: application/x-www-form-urlencoded;charset=UTF-8")
    @FormUrlEncoded
    @POST("TutorMeetPlus/Session/GetSessionStatusV2")
    Call<TMPlusSessionClassData> getSessionTmPlusClassType(@Field("SessionSn") String SessionSn,
                                                           @Field("SessionStartTime") String SessionStartTime);
}
