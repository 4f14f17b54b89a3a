/*
 * Retrofit service that posts an LWeekTargetClearBody to a path resolved against the Retrofit base
 * URL. Nothing is sent until the returned Call is executed or enqueued.
 */
package com.ralbevo.vipmobile.phone.app.model.center

import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetClearBody
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetModifyResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetClearLearnTarget {

    @POST("LearnTarget/ClearLearnTarget")
    fun getClearLearnTargetData(@Body lWeekSaveBody: LWeekTargetClearBody): Call<LWeekTargetModifyResult>

}
