/*
 * Retrofit service that posts a StoryBookDetailBody and returns StoryBookDetailData, the type
 * RetDub's upload reply also uses.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.storybook

import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDetailBody
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDetailData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetStoryBookDetail {

    @POST("PictureBook/GetDetail")
    fun getStoryBookDetail(@Body body: StoryBookDetailBody): Call<StoryBookDetailData>

}
