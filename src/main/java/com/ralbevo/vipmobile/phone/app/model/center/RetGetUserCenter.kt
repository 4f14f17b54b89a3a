/*
 * Retrofit service that posts a GreenDayBody to the user-center option endpoint. It returns a Call
 * whose response body is converted to UserCenterInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.center

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody
import com.ralbevo.vipmobile.phone.app.data.center.UserCenterInfo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetGetUserCenter {

    @POST("User/Common/GetUserCenterOption")
    fun getUserCenterData(@Body greenDayBody: GreenDayBody): Call<UserCenterInfo>

}
