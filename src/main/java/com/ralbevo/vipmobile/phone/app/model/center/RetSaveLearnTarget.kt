/*
 * Retrofit service that posts an LWeekTargetSaveBody to save a target count. It shares the
 * LWeekTargetModifyResult response type with the clear call in RetClearLearnTarget.
 */
package com.ralbevo.vipmobile.phone.app.model.center

import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetModifyResult
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetSaveBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetSaveLearnTarget {

    @POST("LearnTarget/SaveLearnTargetCount")
    fun getSaveLearnTargetData(@Body lWeekSaveBody: LWeekTargetSaveBody): Call<LWeekTargetModifyResult>

}
