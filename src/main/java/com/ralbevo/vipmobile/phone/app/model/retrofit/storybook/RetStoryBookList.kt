/*
 * Retrofit service with two story-book list calls. GreenDayBody is used only by the age-filtered
 * call.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.storybook

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookList
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookListData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetStoryBookList {

    /**
     * Bodiless POST that returns StoryBookListData rather than the StoryBookList of the call
     * below.
     */
    @POST("Content/Common/BtLibraryMaterialCollection")
    fun getStoryBookList(): Call<StoryBookListData>

    @POST("Content/Common/GetLibraryMaterialWithJrAgeCollection")
    fun storyBookAgeList(@Body greenDayBody: GreenDayBody): Call<StoryBookList>

}
