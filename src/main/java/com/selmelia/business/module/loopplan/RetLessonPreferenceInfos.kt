/*
 * Retrofit declaration of the lessons preference query. The body is serialized as the POST body,
 * and the Boolean answer comes back in LessonsPreferenceResult.data.
 */
package com.selmelia.business.module.loopplan

import com.selmelia.business.databean.loopplan.LessonsPreferenceBody
import com.selmelia.business.databean.loopplan.LessonsPreferenceResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetLessonPreferenceInfos {

    /**
     * 是否有循环课表 (GreenDay)
     */
    @POST("OxfordLesson/StudyPlan/QueryLessonsPreferenceInfos")
    fun queryLessonsPreferenceInfos(@Body body: LessonsPreferenceBody): Call<LessonsPreferenceResult>
}
