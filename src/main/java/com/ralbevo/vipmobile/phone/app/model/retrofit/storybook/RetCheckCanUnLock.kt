/*
 * Retrofit service that posts an UnLockBody and returns a LockStatusResult Call.
 * RetUnlockPictureBook uses the same body and result types.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.storybook

import com.ralbevo.vipmobile.phone.app.data.storybook.LockStatusResult
import com.ralbevo.vipmobile.phone.app.data.storybook.UnLockBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetCheckCanUnLock {

    @POST("PictureBook/CheckTodayCanUnlcok")
    fun checkCanUnLock(@Body body: UnLockBody): Call<LockStatusResult>

}
