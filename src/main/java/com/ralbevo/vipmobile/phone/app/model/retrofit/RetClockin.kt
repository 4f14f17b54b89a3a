/*
 * Retrofit service with three POST calls under the clockin path. Two of them send a GreenDayBody,
 * and both of those map their replies to ClockinData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData
import com.ralbevo.vipmobile.phone.app.data.clockin.HowClockinData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetClockin {

    /**
     * Unlike the other two calls, this one sends a POST with no request body and reads a
     * HowClockinData reply.
     */
    @POST("clockin/howClockin")
    fun howClockin(): Call<HowClockinData>

    @POST("clockin/clockin")
    fun clockin(@Body body:GreenDayBody): Call<ClockinData>

    @POST("clockin/getClockinState")
    fun getClockinState( @Body body:GreenDayBody): Call<ClockinData>

}
