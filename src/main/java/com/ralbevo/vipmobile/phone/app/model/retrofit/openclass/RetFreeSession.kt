/*
 * Retrofit service with one bodiless POST that returns the free-session page as a
 * FreeSessionPageBean Call.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.openclass

import com.ralbevo.vipmobile.phone.app.data.openclass.FreeSessionPageBean

import retrofit2.Call
import retrofit2.http.POST

interface RetFreeSession {
    @POST("Content/Common/FreeSession")
    fun getFreeSession(): Call<FreeSessionPageBean>
}
