/*
 * Sends the course-detail network requests and hands each outcome back to the presenter it was
 * built with. Each method builds a Retrofit call through RetrofitManager and enqueues it. On
 * success the callback forwards the first record, or null when the body or its list is missing or
 * empty. On failure it forwards the error status. Session, consultant and homework failures all go
 * to getSessionError, while the favourite update has its own error callback. Nothing is returned
 * to the caller, so results arrive only through the presenter callbacks, after the method has
 * already returned.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.detail

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData
import com.ralbevo.vipmobile.phone.app.data.HomeworkData
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2
import com.ralbevo.vipmobile.phone.app.data.center.FavoriteConsultantData
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetConsultantInfo
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetFavoriteCounsultant
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetHomework
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSessionInfo

import retrofit2.Call
import retrofit2.Response

/**
 * The presenter is the only state. Each callback reads the iCourseDetailPresenter field when the
 * response arrives, so reassigning it redirects responses that are still pending.
 */
class CourseDetailModule(var iCourseDetailPresenter: ICourseDetailPresenter) {
    fun requestSessionInfo(sessionSn: String) {
        TraceLog.i(" getSessionInfo ", sessionSn)
        val callSession = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(RetSessionInfo::class.java).getSessionInfoV2(sessionSn))
        callSession.enqueue(object : RetrofitCallBack<SessionInfoDataV2>() {
            override fun onTaskDone(call: Call<SessionInfoDataV2>, response: Response<SessionInfoDataV2>) {
                TraceLog.i("getSessionInfo onResponse ")
                val sessionInfoData = response.body()
                val data = sessionInfoData?.data
                // A null list and an empty list are both reported as null, so the presenter
                // handles a missing session the same way in both cases. When several entries come
                // back, only the first is used.
                if (data != null && data.size > 0) {
                    TraceLog.i(" ACTION_SESSION_DETAILS_INIT_DATA get session info ")
                    val dataBean = data.get(0)
                    iCourseDetailPresenter.getSessionInfo(dataBean)
                } else {
                    iCourseDetailPresenter.getSessionInfo(null)
                }
            }

            override fun onTaskError(call: Call<SessionInfoDataV2>, status: Entry.Status) {
                iCourseDetailPresenter.getSessionError(status)
            }


        })
    }

    /**
     * The serial arrives as an Int and is sent as its decimal string, so 42 is sent as "42".
     */
    fun requestConsultantInfo(consuSn: Int) {
        TraceLog.i(" getConsultantSn ", consuSn)
        val callConsultant = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(RetConsultantInfo::class.java).getConsultantInfo(consuSn.toString()))
        callConsultant.enqueue(object : RetrofitCallBack<ConsultantInfoData>() {
            override fun onTaskDone(call: Call<ConsultantInfoData>, response: Response<ConsultantInfoData>) {
                val consultantInfoData = response.body()
                if (consultantInfoData != null && consultantInfoData.data != null && consultantInfoData.data.size > 0) {
                    iCourseDetailPresenter.getConsultantInfo(consultantInfoData.data.get(0))
                } else {
                    iCourseDetailPresenter.getConsultantInfo(null)
                }
            }

            override fun onTaskError(call: Call<ConsultantInfoData>, status: Entry.Status) {
                // A failed consultant lookup is reported through the session error callback, so
                // the callback alone does not tell the presenter which request failed.
                iCourseDetailPresenter.getSessionError(status)
            }

        })
    }

    fun requestHomeWorkInfo(sessionSn: String, materialSn: String) {
        val requestCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getService(RetHomework::class.java).getHomework(sessionSn, materialSn))
        requestCall.enqueue(object : RetrofitCallBack<HomeworkData>() {
            override fun onTaskDone(call: Call<HomeworkData>, response: Response<HomeworkData>) {
                TraceLog.i()
                val body = response.body();
                // Unlike the session and consultant lookups, the whole data object is forwarded
                // rather than the first item of a list.
                if (body != null && body.data != null) {
                    TraceLog.i("getHomework onResponse send data")
                    iCourseDetailPresenter.getHomeWorkInfo(body.data)
                } else {
                    TraceLog.i("getHomework Response onFailure")
                    iCourseDetailPresenter.getHomeWorkInfo(null)
                }
            }

            override fun onTaskError(call: Call<HomeworkData>, status: Entry.Status) {
                iCourseDetailPresenter.getSessionError(status)
            }

        })
    }

    /**
     * favorite is passed to updateFavoriteConsultant unchanged; this method gives it no meaning of
     * its own.
     */
    fun requestConsultantFavorite(consultantSn: String, favorite: Int) {
        TraceLog.i(" consultantSn is " + consultantSn + " , favorite is " + favorite)
        val callCf = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(RetFavoriteCounsultant::class.java).updateFavoriteConsultant(consultantSn, favorite))
        callCf.enqueue(object : RetrofitCallBack<FavoriteConsultantData>() {
            override fun onTaskError(call: Call<FavoriteConsultantData>?, status: Entry.Status) {
                iCourseDetailPresenter.updateFavouriteCounsultantError(status)
            }

            // When the body or its data is null, no presenter callback is made at all.
            override fun onTaskDone(call: Call<FavoriteConsultantData>?, response: Response<FavoriteConsultantData>) {
                if (response.body() != null) {
                    // info is read through a null-safe call, so s is null whenever data is null or
                    // carries no info.
                    val s = response.body()!!.data?.info
                    response.body()!!.data?.let { iCourseDetailPresenter.updateFavouriteCounsultant(it.isSuccess, s) }

                }
            }

        })

    }
}
