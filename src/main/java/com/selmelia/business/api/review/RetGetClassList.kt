/*
 * A Retrofit interface that posts a ClassListPostBody to the getClassList path, relative to the
 * base URL, and parses the reply into ClassListDataEntry.
 */
package com.selmelia.business.api.review

import com.selmelia.business.databean.review.ClassListDataEntry
import com.selmelia.business.databean.review.ClassListPostBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetGetClassList {

    /**
     * 上课记录 (mobapi)
     */
    @POST("aftersession/1/getClassList")
    fun getList(@Body body: ClassListPostBody): Call<ClassListDataEntry>
}
