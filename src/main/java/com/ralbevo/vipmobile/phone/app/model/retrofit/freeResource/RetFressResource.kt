/*
 * Retrofit service with two POST calls for free resources. One sends no body and returns
 * FreeResourcesAll; the other is filtered by a FreeResourceBody and returns FreeResourceCa.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.freeResource

import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceBody
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceCa
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesAll

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetFressResource {
    /**
     * Sends no request body, so the server receives an empty POST.
     */
    @POST("Content/Common/FreeResource")
    fun getChestMoreData(): Call<FreeResourcesAll>

    /**
     * The filter object is serialized into the request body by the configured converter.
     */
    @POST("Content/Common/FreeResourceQuery")
    fun getFreeRespurceMoreData(@Body freeResourceBody: FreeResourceBody): Call<FreeResourceCa>
}
