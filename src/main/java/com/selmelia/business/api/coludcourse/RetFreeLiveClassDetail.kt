/*
 * Retrofit service with one POST call that sends a FreeLiveClassDetailBody to the cloud-course
 * detail search path and returns a Call for FreeLiveClassDetailResult, run only when executed or
 * enqueued.
 */
package com.selmelia.business.api.coludcourse

import com.selmelia.business.databean.cloudcourse.FreeLiveClassDetailBody
import com.selmelia.business.databean.cloudcourse.FreeLiveClassDetailResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetFreeLiveClassDetail {

    /**
     * 获取自由课堂详情信息
     * @param freeResourceBody FreeLiveClassDetailBody
     * @return Call<FreeLiveClassDetailResult>
     */
    @POST("Session/CloudCourse/SearchCloudCourseDetail")
    fun getFreeLiveClassDetailData(@Body freeResourceBody: FreeLiveClassDetailBody): Call<FreeLiveClassDetailResult>
}
