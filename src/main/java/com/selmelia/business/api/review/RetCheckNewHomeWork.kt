/*
 * Retrofit service with one POST call that sends a HomeWorkPostBody to
 * Session/Common/CheckUseNewHomeWork and returns a Call for HomeWorkResponseData.
 */
package com.selmelia.business.api.review

import com.selmelia.business.databean.review.HomeWorkPostBody
import com.selmelia.business.databean.review.HomeWorkResponseData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetCheckNewHomeWork {

    /**
     * 向服务器询问是否要启用新点评页面
     * @param body HomeWorkPostBody
     * @return Call<HomeWorkResponseData>
     */
    @POST("Session/Common/CheckUseNewHomeWork")
    fun checkUseNewHomeWork(@Body body: HomeWorkPostBody): Call<HomeWorkResponseData>
}
