/*
 * Retrofit service that posts an UnLockBody and returns LockStatusResult, the same pair
 * RetCheckCanUnLock uses for its check call.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.storybook

import com.ralbevo.vipmobile.phone.app.data.storybook.LockStatusResult
import com.ralbevo.vipmobile.phone.app.data.storybook.UnLockBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetUnlockPictureBook {

    @POST("PictureBook/UnlockPictureBook")
    fun unLockPictureBook(@Body body: UnLockBody): Call<LockStatusResult>

}
