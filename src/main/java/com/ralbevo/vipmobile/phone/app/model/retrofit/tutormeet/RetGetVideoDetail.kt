/*
 * Declares a Retrofit GET call that fetches video detail data for a file name, sent as the
 * fileName query parameter.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.tutormeet

import com.obleno.common.data.VideoDetailData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface RetGetVideoDetail {
    @GET(value = "freesession/1/getDetail")
    fun getVideoDetail(@Query("fileName") fileName :String): Call<VideoDetailData>
}
