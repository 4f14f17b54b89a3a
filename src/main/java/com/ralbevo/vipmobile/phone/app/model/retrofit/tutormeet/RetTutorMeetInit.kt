/*
 * Declares Retrofit calls for classroom init data: one reads a fixed absolute config URL, the
 * other any URL the caller passes.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.tutormeet

import com.obleno.common.data.TutorMeetInitData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface RetTutorMeetInit {
    @GET(value = "https://www.classroom-config.example/classroom/config/classroom_init.txt")
    fun getTutorMeet() : Call<TutorMeetInitData>

    @GET
    fun getTutorMeet(@Url url : String) : Call<TutorMeetInitData>

}
