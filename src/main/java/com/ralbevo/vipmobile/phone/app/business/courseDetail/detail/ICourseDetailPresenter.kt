/*
 * Defines the presenter contract used in both directions. The view calls the request methods, and
 * CourseDetailModule calls the get and update methods to deliver results. A null argument means no
 * record was found, not that the request failed.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.detail

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData
import com.ralbevo.vipmobile.phone.app.data.HomeworkData
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2

interface ICourseDetailPresenter {
    fun requestSessionInfo(sessionSn: String)
    fun requestHomeWorkInfo(sessionSn: String, materialSn: String)
    fun requestFavoriteConsultant(consultantSn: String, favorite: Int)
    fun getSessionInfo(sessionObj: SessionInfoDataV2.DataBean?)
    fun getConsultantInfo(consultantInfoData: ConsultantInfoData.DataBean?)
    fun getHomeWorkInfo(homeworkData: HomeworkData.DataBean?)
    fun getSessionError(status: Entry.Status)
    fun updateFavouriteCounsultant(isSuccess: Boolean, message: String?)
    fun updateFavouriteCounsultantError(status: Entry.Status)
    /**
     * The implementation calls this from getSessionInfo once the session has material, start time,
     * type and serial.
     */
    fun checkIsNewHomeWork(materialId: String, sessionTime: Long, sst: Int, sessionSn: String)
}
