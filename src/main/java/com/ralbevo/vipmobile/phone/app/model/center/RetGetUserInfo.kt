/*
 * Retrofit service that posts a GreenDayBody to the basic user-info endpoint. The returned Call
 * converts a successful response into UserInfo.
 */
package com.ralbevo.vipmobile.phone.app.model.center

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody
import com.ralbevo.vipmobile.phone.app.data.center.UserInfo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetGetUserInfo {

    @POST("User/Basic/GetUserInfo")
    fun getUserInfoData(@Body greenDayBody: GreenDayBody): Call<UserInfo>

}
