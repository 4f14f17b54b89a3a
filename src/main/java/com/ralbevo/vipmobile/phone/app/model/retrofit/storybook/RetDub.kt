/*
 * Retrofit service for dubbing: a multipart upload, an event-tracking post and a fetch of the
 * completed result. The upload's reply is typed as StoryBookDetailData, the same type
 * RetStoryBookDetail returns.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.storybook

import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDetailData
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubMGMTrackBody
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubMGMTrackData
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubResultBody
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubResultData

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface RetDub {
    //提交配音结果
    @Multipart
    @POST("PictureBook/SubmitDubResult")
    fun submitDubResult(@Part("data") body: RequestBody, @Part file: MultipartBody.Part): Call<StoryBookDetailData>

    // 上传配音的mgm事件
    @POST("behavior/webapi/event/add")
    fun trackMGM(@Body body: StoryBookDubMGMTrackBody): Call<StoryBookDubMGMTrackData>

    // 获取当前配音结果
    @POST("PictureBook/GetCompleteDubResult")
    fun getCompleteDubResult(@Body body: StoryBookDubResultBody): Call<StoryBookDubResultData>
}
