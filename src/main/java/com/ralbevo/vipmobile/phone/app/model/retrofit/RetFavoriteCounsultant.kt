/*
 * Retrofit service that sends a single GET whose parameters travel in the query string rather than
 * in a body.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit

import com.ralbevo.vipmobile.phone.app.data.center.FavoriteConsultantData

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface RetFavoriteCounsultant {
    /**
     * Kotlin callers may omit json and get "tmpl", but Java callers must pass all three arguments.
     * Retrofit appends each argument as a query parameter.
     */
    @GET("consultant/1/setFavoriteConsultant")
    fun updateFavoriteConsultant(
            @Query("consultantSn") consultantSn: String,
            @Query("action") action: Int,
            @Query("json") json: String = "tmpl"): Call<FavoriteConsultantData>
}
