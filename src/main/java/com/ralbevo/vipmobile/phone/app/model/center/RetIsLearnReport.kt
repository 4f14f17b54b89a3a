/*
 * Retrofit service that posts a GreenDayBody and reads back an IsLearnReportResponseBody. The
 * endpoint path is relative, so it resolves against the configured base URL.
 */
package com.ralbevo.vipmobile.phone.app.model.center

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody
import com.ralbevo.vipmobile.phone.app.data.center.IsLearnReportResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetIsLearnReport {

    @POST("LearnTarget/IsShowLearnReportEnglish")
    fun getIsLearnReport(@Body jsonObject: GreenDayBody): Call<IsLearnReportResponseBody>

}
