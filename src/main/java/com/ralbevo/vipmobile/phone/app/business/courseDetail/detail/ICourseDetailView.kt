/*
 * Declares the screen callbacks the presenter drives. It extends IBasicView, which supplies the
 * loading-dialog show and dismiss calls the presenter makes around each request.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.detail

import com.selmelia.business.databean.review.HomeWorkResponseData
import com.selmelia.business.module.base.IBasicView
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData
import com.ralbevo.vipmobile.phone.app.data.HomeworkData
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2

interface ICourseDetailView :IBasicView{
    /**
     * A null argument in these update methods means the lookup returned no record. Failures arrive
     * through onError or updateFavouriteError instead.
     */
    fun onUpdateSessionInfo(sessionObj: SessionInfoDataV2.DataBean?)
    fun onUpdateConsulTantInfo(consultantInfoData: ConsultantInfoData.DataBean?)
    fun onJumpToHomeWork(homeworkData: HomeworkData.DataBean?)
    fun updateFavourite(isSuccess: Boolean, message: String?)
    fun updateFavouriteError(status: Entry.Status)
    fun onError(status: Entry.Status)
    fun checkNewHomeWork(useHomeWorkData: HomeWorkResponseData.HomeWorkData)
}
