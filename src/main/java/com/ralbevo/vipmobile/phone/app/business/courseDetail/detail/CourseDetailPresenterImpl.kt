/*
 * Connects the course-detail view to CourseDetailModule. Request methods show a loading dialog and
 * start a module request. Module results come back through the callbacks here, which dismiss the
 * dialog and pass the data to the view. A loaded session triggers two follow-ups: a consultant
 * lookup, and a HomeWorkModel check of whether the new homework flow applies, whose result goes
 * straight to the view. The module is created in the init block with this presenter as its target.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.detail

import com.selmelia.business.databean.review.HomeWorkResponseData
import com.selmelia.business.module.review.HomeWorkModel
import com.selmelia.business.module.review.IUseNewHwLisitener
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData
import com.ralbevo.vipmobile.phone.app.data.HomeworkData
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2

class CourseDetailPresenterImpl(private var iCourseDetailView: ICourseDetailView) : ICourseDetailPresenter {
    /**
     * The field is nullable and public, so every use checks it. While it is null, the request
     * methods show the loading dialog but start nothing.
     */
    var courseDetailModule: CourseDetailModule? = null;

    init {
        courseDetailModule = CourseDetailModule(this);
    }

    override fun requestSessionInfo(sessionSn: String) {
        iCourseDetailView.showLoadingDialog(false);
        if (courseDetailModule != null) {
            courseDetailModule!!.requestSessionInfo(sessionSn)
        }
    }

    override fun requestHomeWorkInfo(sessionSn: String, materialSn: String) {
        iCourseDetailView.showLoadingDialog(false);
        if (courseDetailModule != null) {
            courseDetailModule!!.requestHomeWorkInfo(sessionSn, materialSn)
        }
    }

    override fun requestFavoriteConsultant(consultantSn: String, favorite: Int) {
        iCourseDetailView.showLoadingDialog(false);
        if (courseDetailModule != null) {
            courseDetailModule!!.requestConsultantFavorite(consultantSn, favorite)
        }
    }

    /**
     * The view gets the session, even when it is null, before any follow-up request starts.
     */
    override fun getSessionInfo(sessionObj: SessionInfoDataV2.DataBean?) {
        iCourseDetailView.onUpdateSessionInfo(sessionObj)
        if (sessionObj == null) {
            iCourseDetailView.dismissLoadingDialog()
        } else {
            var isSuccess = false;
            val consultantSn = sessionObj.consultantSn
            if (consultantSn != null) {
                if (courseDetailModule != null) {
                    courseDetailModule!!.requestConsultantInfo(consultantSn.toInt())
                    isSuccess = true;
                }
            }
            // If no consultant request was started, getConsultantInfo will never run to dismiss
            // the dialog, so it is dismissed here instead.
            if (!isSuccess) {
                iCourseDetailView.dismissLoadingDialog()
            }
            // The loading dialog is dismissed unless the homework check is started
            var isChecked = false
            val materialSn = sessionObj.materialSn
            val sessionBeginDateTS = sessionObj.sessionBeginDateTS
            val sessionTypeSn = sessionObj.sessionTypeSn
            // The homework check needs material, start time, session type and the session serial.
            // If any one of them is null, the check is skipped.
            if (materialSn != null && sessionBeginDateTS != null && sessionTypeSn != null) {
                val sst = sessionTypeSn.toInt()
                val sessionSn = sessionObj.sessionSn
                if (sessionSn != null) {
                    checkIsNewHomeWork(materialSn, sessionBeginDateTS, sst, sessionSn)
                    isChecked = true
                }
            }
            // When both follow-ups are skipped, dismissLoadingDialog runs twice for the same
            // session.
            if (!isChecked) {
                iCourseDetailView.dismissLoadingDialog()
            }
        }
    }

    /**
     * The dialog is dismissed before the view receives the consultant data, which may be null.
     */
    override fun getConsultantInfo(consultantInfoData: ConsultantInfoData.DataBean?) {
        iCourseDetailView.dismissLoadingDialog()
        iCourseDetailView.onUpdateConsulTantInfo(consultantInfoData)
    }


    override fun getHomeWorkInfo(homeworkData: HomeworkData.DataBean?) {
        iCourseDetailView.dismissLoadingDialog()
        iCourseDetailView.onJumpToHomeWork(homeworkData);
    }

    override fun getSessionError(status: Entry.Status) {
        iCourseDetailView.dismissLoadingDialog()
        iCourseDetailView.onError(status)
    }

    override fun updateFavouriteCounsultant(isSuccess: Boolean, message: String?) {
        iCourseDetailView.dismissLoadingDialog()
        iCourseDetailView.updateFavourite(isSuccess, message)
    }

    override fun updateFavouriteCounsultantError(status: Entry.Status) {
        iCourseDetailView.dismissLoadingDialog()
        iCourseDetailView.updateFavouriteError(status)
    }


    /**
     * Neither listener branch dismisses the loading dialog. A failed check is passed to onError
     * directly, not through getSessionError.
     */
    override fun checkIsNewHomeWork(materialId: String, sessionTime: Long, sst: Int, sessionSn: String) {
        HomeWorkModel.checkUseNewHomeWork(materialId, sessionTime, sst, sessionSn, object : IUseNewHwLisitener {
            override fun onFail(status: Entry.Status) {
                iCourseDetailView.onError(status);
            }

            override fun onSuccess(useHomeWorkData: HomeWorkResponseData.HomeWorkData) {
                iCourseDetailView.checkNewHomeWork(useHomeWorkData);
            }
        })
    }
}
