/*
 * Fetches activity data for the current child account and hands it to IShowDialog, and posts the
 * user's acknowledgement back. Each request builds a body with clientSn from UserInfoTool, wraps
 * the green-day service call with getPackageCall and runs it asynchronously, so results arrive
 * later in callbacks. Fetch results go to iShowDialog: the response body on success and null on
 * error, so the listener must handle null. The two postAdvOk overloads send either a notice number
 * or an activity type and id, and their results are only logged.
 */
package com.ralbevo.vipmobile.phone.app.ui.activity

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.data.AdvBody
import com.ralbevo.vipmobile.phone.app.data.AdvPostBody
import com.ralbevo.vipmobile.phone.app.data.LessonChangeData
import com.ralbevo.vipmobile.phone.app.data.ReponseBaseData
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetChangeLessonArgee
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetActivity
import retrofit2.Call
import retrofit2.Response

/**
 * iShowDialog is mutable and nullable and is checked in each callback, so setting it to null stops
 * later results from being shown.
 */
class AdvModule(var iShowDialog: IShowDialog?) {

    /**
     * activityType selects which activity the server returns; getAnunalReportData sends this same
     * request with type 4.
     */
    fun getAdvData(activityType : Int) {
        val greenDayBody = AdvBody()
        greenDayBody.clientSn =  UserInfoTool.getChildClientSn()
        greenDayBody.ActivityType = activityType
        val call = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetGetActivity::class.java)
                .getAdvActivity(greenDayBody)
        )
        call.enqueue(object : RetrofitCallBack<LessonChangeData>() {
            override fun onTaskDone(call: Call<LessonChangeData>, response: Response<LessonChangeData>) {
                TraceLog.d()
                if (null != iShowDialog) {
                    // Retrofit types body() as nullable, so showDialog may get null here as well
                    // as on error.
                    iShowDialog!!.showDialog(response.body())
                }
            }

            override fun onTaskError(call: Call<LessonChangeData>, status: Entry.Status) {
                if (null != iShowDialog) {
                    // Failure is reported as null, the same value an empty body gives, so the
                    // listener cannot tell the two apart.
                    iShowDialog!!.showDialog(null)
                }
            }
        })

    }

    fun getAnunalReportData() {
        val greenDayBody = AdvBody()
        greenDayBody.clientSn =  UserInfoTool.getChildClientSn()
        greenDayBody.ActivityType = 4
        val call = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetGetActivity::class.java)
                .getAdvActivity(greenDayBody)
        )
        call.enqueue(object : RetrofitCallBack<LessonChangeData>() {
            override fun onTaskDone(call: Call<LessonChangeData>, response: Response<LessonChangeData>) {
                TraceLog.d()
                if (null != iShowDialog) {
                    iShowDialog!!.showDialog(response.body())
                }
            }

            override fun onTaskError(call: Call<LessonChangeData>, status: Entry.Status) {
                if (null != iShowDialog) {
                    iShowDialog!!.showDialog(null)
                }
            }
        })

    }

    /**
     * Acknowledges a notice by its number; ActivityType and ActivityId are not set in this body.
     */
    fun postAdvOk(noticeNo : String?) {
        val greenDayBody = AdvPostBody()
        greenDayBody.clientSn =  UserInfoTool.getChildClientSn()
        greenDayBody.NoticeNo = noticeNo

        val call = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetChangeLessonArgee::class.java)
                .agreeAdv(greenDayBody)
        )
        call.enqueue(object : RetrofitCallBack<ReponseBaseData>() {
            override fun onTaskDone(call: Call<ReponseBaseData>, response: Response<ReponseBaseData>) {
                TraceLog.d()
            }

            // Errors are dropped, so callers get no feedback from either postAdvOk overload.
            override fun onTaskError(call: Call<ReponseBaseData>, status: Entry.Status) {

            }
        })

    }

    /**
     * Acknowledges an activity by type and id instead of NoticeNo, through the same agreeAdv
     * endpoint.
     */
    fun postAdvOk(activityType : Int?,activityId : String?) {
        val greenDayBody = AdvPostBody()
        greenDayBody.clientSn =  UserInfoTool.getChildClientSn()
        greenDayBody.ActivityType = activityType
        greenDayBody.ActivityId = activityId

        val call = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetChangeLessonArgee::class.java)
                .agreeAdv(greenDayBody)
        )
        call.enqueue(object : RetrofitCallBack<ReponseBaseData>() {
            override fun onTaskDone(call: Call<ReponseBaseData>, response: Response<ReponseBaseData>) {
                TraceLog.d()
            }

            override fun onTaskError(call: Call<ReponseBaseData>, status: Entry.Status) {

            }
        })

    }
}
