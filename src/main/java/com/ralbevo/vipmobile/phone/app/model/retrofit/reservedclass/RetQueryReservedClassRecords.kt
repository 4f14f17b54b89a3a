/*
 * Retrofit service with two overloads that post to the same reserved-class records path. They
 * differ only in the declared body type.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.reservedclass

import com.ralbevo.androidcore.apisdk.net.NonHandlerError
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetQueryReservedClassRecords {
    /**
     * Kotlin picks this overload when the argument's static type is QueryResverdNumClassBody,
     * because it is the more specific subclass.
     */
    @NonHandlerError(true)
    @POST("Session/Common/QueryReservedClassRecords")
    fun getReservedClassRecords(@Body jsonObject: QueryResverdNumClassBody): Call<BookedCourseData>

    /**
     * Chosen when the argument is statically typed as the base QueryReservedClassBody.
     */
    @NonHandlerError(true)
    @POST("Session/Common/QueryReservedClassRecords")
    fun getReservedClassRecords(@Body jsonObject: QueryReservedClassBody): Call<BookedCourseData>
}
