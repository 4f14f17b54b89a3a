/*
 * Asks the server whether a client has a loop-plan lesson preference and passes the boolean answer
 * to a listener. A request body is built from the client serial and subject code, wrapped by
 * RetrofitManager into a RetrofitCall and enqueued. A response goes to getLoopPlan, and an error
 * status goes to onFailed.
 */
package com.selmelia.business.module.loopplan

import com.selmelia.business.databean.loopplan.LessonsPreferenceBody
import com.selmelia.business.databean.loopplan.LessonsPreferenceResult
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.TraceLog
import kotlin.jvm.JvmStatic
import retrofit2.Call
import retrofit2.Response

object LoopPlanModel {
    @JvmStatic
    fun getLessonsPreferenceInfo(clientSn: String, subjectCode: String = "selvilia-english-all",
                                 loopPlanResultListener: LoopPlanResultListener) {
        val lessBody = LessonsPreferenceBody()
        lessBody.clientSn = clientSn
        lessBody.subjectCode = subjectCode
        val svcCall: RetrofitCall<LessonsPreferenceResult> = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetLessonPreferenceInfos::class.java).queryLessonsPreferenceInfos(lessBody))
        svcCall.enqueue(object : RetrofitCallBack<LessonsPreferenceResult>() {
            override fun onTaskDone(call: Call<LessonsPreferenceResult>?, response: Response<LessonsPreferenceResult>) {
                TraceLog.i()
                // A missing body or null data field is reported as false rather than as a failure,
                // so the listener sees an empty reply the same as a negative one.
                val loopPlan: Boolean = response.body()?.data ?: false
                loopPlanResultListener.getLoopPlan(loopPlan)
            }

            override fun onTaskError(call: Call<LessonsPreferenceResult>?, status: Entry.Status) {
                loopPlanResultListener.onFailed(status)
            }
        })
    }
}
