/*
 * Retrofit service for cloud courses with five POST endpoints under Session/CloudCourse, for
 * entering, listing, booking and adding coins. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. The converter configured on the Retrofit instance
 * serializes each body object into the request. The relative paths resolve against the base URL of
 * that instance.
 */
package com.selmelia.business.api.coludcourse

import com.selmelia.business.databean.cloudcourse.AddCoinBody
import com.selmelia.business.databean.cloudcourse.AddCoinResultEntry
import com.selmelia.business.databean.cloudcourse.CloudAllCourseListEntry
import com.selmelia.business.databean.cloudcourse.CloudAllListBody
import com.selmelia.business.databean.cloudcourse.CloudBookBody
import com.selmelia.business.databean.cloudcourse.CloudBookResultEntry
import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseBody
import com.selmelia.business.databean.cloudcourse.EnterCloudCourseEntry

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * enterCloudCourse and bookCourse take the same EnterCloudCourseBody type, so one body instance
 * can serve both requests. getBookList, getAllCourseList and addCloudCourseCoin each take their
 * own body type.
 */
interface RetCloudCourse {

    /**
     * 进入云课程
     * @param body EnterCloudCourseBody
     * @return Call<EnterCloudCourseEntry>
     */
    @POST("Session/CloudCourse/EnterCloundCourse")
    fun enterCloudCourse(@Body body: EnterCloudCourseBody): Call<EnterCloudCourseEntry>

    /**
     * bookList
     * @param body CloudBookBody
     * @return Call<CloudCourseListEntry>
     */
    @POST("Session/CloudCourse/getBookList")
    fun getBookList(@Body body: CloudBookBody): Call<CloudCourseListEntry>

    /**
     * list
     * @return Call<CloudAllCourseListEntry>
     */
    @POST("Session/CloudCourse/List")
    fun getAllCourseList(@Body body: CloudAllListBody):Call<CloudAllCourseListEntry>

    /**
     * book
     * @param body EnterCloudCourseBody
     * @return Call<CloudBookResultEntry>
     */
    @POST("Session/CloudCourse/bookCloundCourse")
    fun bookCourse(@Body body: EnterCloudCourseBody): Call<CloudBookResultEntry>

    /**
     * Add Coin
     * @param body AddCoinBody
     * @return Call<AddCoinResultEntry>
     */
    @POST("Session/CloudCourse/AddCloudCourseCoin")
    fun addCloudCourseCoin(@Body body: AddCoinBody): Call<AddCoinResultEntry>
}
