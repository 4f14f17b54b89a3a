/*
 * Turns user actions on a course-detail screen into navigation: playback, restudy or tutorial
 * dialogs, material preview, evaluation and homework web pages, and consultant feedback. The only
 * state is a presenter built from the view, which loads session info. Every other method reads a
 * DataBean and either starts an activity or hands off to a helper. Consultant feedback is the one
 * asynchronous path: it shows a loading dialog, requests activity data, and then opens either a
 * shareable review web page or the rating screen.
 */
package com.ralbevo.vipmobile.phone.app.manager.business

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.selmelia.business.module.login.UserDataUtils
import com.obleno.common.data.VideoInfoData
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.business.adviserToReview.AdviserToReviewActivity
import com.ralbevo.vipmobile.phone.app.business.courseDetail.YearReviewUtils
import com.ralbevo.vipmobile.phone.app.business.courseDetail.detail.CourseDetailPresenterImpl
import com.ralbevo.vipmobile.phone.app.business.courseDetail.detail.ICourseDetailPresenter
import com.ralbevo.vipmobile.phone.app.business.courseDetail.detail.ICourseDetailView
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.business.sessionroom.PlayBackRoomController
import com.ralbevo.vipmobile.phone.app.business.web.EvaluationWebActivity
import com.ralbevo.vipmobile.phone.app.business.web.ShareWebActivity
import com.ralbevo.vipmobile.phone.app.data.AppConfigData
import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackBodyData
import com.ralbevo.vipmobile.phone.app.data.GetActivityData
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2.DataBean
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData
import com.ralbevo.vipmobile.phone.app.data.tutormeetplus.GetConsultantCommentsUrlBody
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetActivity
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData
import retrofit2.Call
import retrofit2.Response

class CourseDetailManager(iCourseDetailView: ICourseDetailView) {

    /**
     * Built once from the view passed to the constructor. It is nullable, so getSessionInfo
     * silently does nothing if it is set to null.
     */
    var iCourseDetailPresenter: ICourseDetailPresenter? = CourseDetailPresenterImpl(iCourseDetailView)

    fun getSessionInfo(session: String) {
        iCourseDetailPresenter?.requestSessionInfo(session)
    }

    /**
     * 观看回顾/录播
     */
    fun lookVideo(context: BaseActivity, consultantName: String?, sessionInfo: DataBean) {
        // TextUtils.isEmpty treats null and "" alike. Without a video file name, playback goes
        // through PlayBackRoomController; with one, the recorded session room opens that file
        // directly.
        if (TextUtils.isEmpty(sessionInfo.videoFileName)) {
            val videoInfo = VideoInfoData()
            videoInfo.sessionSn = sessionInfo.sessionSn
            val sessionTypeSn = sessionInfo.sessionTypeSn

            val videoResource: Int
            // Elvis binds tighter than ==, so a missing sessionTypeSn counts as 0. Only the
            // TYPE_GOOGLE_GLASS_SESSION type gives resource 2; every other type, including 0,
            // gives 1.
            videoResource = if (sessionTypeSn?.toInt() ?: 0 == SessionTypeData.TYPE_GOOGLE_GLASS_SESSION) {
                2
            } else {
                1
            }
            videoInfo.videoResource = videoResource
            videoInfo.materialSn = sessionInfo.materialSn
            videoInfo.consultantName = consultantName
            // Start time is formatted only when the video begin timestamp exists; otherwise it
            // stays null.
            videoInfo.classStartTime = if (sessionInfo.videoBeginDateTS != null) {
                CalendarUtils.getHHmmDateFormat(sessionInfo.videoBeginDateTS!!.toLong())
            } else {
                null
            }
            // Uses the same 0 default as the resource choice above.
            videoInfo.sessionType = sessionInfo.sessionTypeSn?.toInt() ?: 0
            PlayBackRoomController(context).startRecord(videoInfo)
        } else {
            //牛津线下课只能观看回顾
            ActivityJumpProxy.jumpToSessionRoomRecorded(context, sessionInfo.videoFileName, sessionInfo.materialSn, if (sessionInfo.videoBeginDateTS != null) {
                // Same optional start-time formatting as the playback branch, passed as the third
                // argument.
                CalendarUtils.getHHmmDateFormat(sessionInfo.videoBeginDateTS!!.toLong())
            } else {
                null
            })
        }
    }

    /**
     * 再回课堂
     */
    fun navigateToStudyAgainDialog(context: BaseActivity, sessionInfo: DataBean?) {
        // A null session makes this a no-op.
        if (sessionInfo != null) {
            val manager = OxfordDateManager(context, null)
            // Begin timestamp in milliseconds is formatted with the full date-time pattern;
            // without a timestamp the dialog still gets a null time.
            val time = if (sessionInfo.sessionBeginDateTS != null) {
                CalendarUtils.getDateTimeStrForTimeInMillis(
                        sessionInfo.sessionBeginDateTS!!.toLong(),
                        "yyyy-MM-dd HH:mm:ss"
                )
            } else {
                null
            }

            // The dialog appears only when sessionTypeSn is present; otherwise nothing is shown.
            sessionInfo.sessionTypeSn?.let { manager.showRestudyClassLayout(it.toInt(), time) }

        }
    }

    /**
     * This has the same rules as navigateToStudyAgainDialog and shows the tutorial layout.
     */
    fun navigateToTutorialDialog(context: BaseActivity, sessionInfo: DataBean?) {
        if (sessionInfo != null) {
            val manager = OxfordDateManager(context, null)
            val time = if (sessionInfo.sessionBeginDateTS != null) {
                CalendarUtils.getDateTimeStrForTimeInMillis(
                        sessionInfo.sessionBeginDateTS!!.toLong(),
                        "yyyy-MM-dd HH:mm:ss"
                )
            } else {
                null
            }

            // Differs from the restudy path only in calling showTutorialLayout.
            sessionInfo.sessionTypeSn?.let { manager.showTutorialLayout(it.toInt(), time) }

        }
    }

    fun jumpToMaterialOrWord(context: BaseActivity, sessionInfo: DataBean?, tabIndex: Int) {
        if (sessionInfo != null) {
            sessionInfo.sessionTypeSn?.let {
                // Skipped when sessionTypeSn is null; a missing sessionPeriod is sent as "0".
                ActivityJumpProxy.showMaterialWordPreview(context, sessionInfo.materialSn.toString(), sessionInfo.sessionPeriod ?: "0", it.toInt(), tabIndex)
            }

        }
    }

    /**
     * 评价
     */
    fun jumpToEvaluation(context: BaseActivity, sessionInfo: DataBean?) {
        val config: AppConfigData.JsonResultBean? = AppConfigUtils.getConfig()
        // With no config or an empty evaluation URL the method returns without any message.
        if (config == null || TextUtils.isEmpty(config.h5EvaluationURL)) {
            return
        }

        // The URL is only logged; the intent carries just the session sn and the Oxford flag.
        val evaluationURL = config.h5EvaluationURL
        TraceLog.i("EvaluationURL=$evaluationURL")
        val intent = Intent(context, EvaluationWebActivity::class.java)
        intent.putExtra("KEY_EVALUATION_SN_DATA", sessionInfo?.sessionSn)
        // Same non-empty video file name test that lookVideo uses for recorded sessions; when it
        // fails the extra is omitted rather than set to false.
        if (!TextUtils.isEmpty(sessionInfo?.videoFileName)) {
            intent.putExtra("KEY_EVALUATION_IS_OXFORD", true)
        }
        context.startActivity(intent)

    }

    /**
     * 课后作业
     */
    fun jumpToNewHomeWork(context: Context, hwUrl: String?) {
        // hwUrl is passed through unchecked, even if null.
        val pageData = WebViewData.build(hwUrl, "课后作业", true)
        ActivityJumpProxy.showWebViewActivity(context, pageData)
    }

    /**
     * 咨询师反馈(评分)
     */
    fun jumpToConsultant(context: BaseActivity, consultantName: String?, sessionInfo: DataBean?) {
        // Dismissed in both callbacks below, so each finished request closes it.
        context.showLoadingDialog(true)
        // Precondition: sessionInfo and its sessionBeginDate, sessionTypeSn and sessionSn must be
        // non-null, or !! throws here.
        val body = GetConsultantCommentsUrlBody(sessionInfo!!.sessionBeginDate!!, sessionInfo.sessionTypeSn!!, sessionInfo.sessionSn!!)
        body.clientSn = UserDataUtils.getClientSn()

        val greendayService = RetrofitManager.getInstance().getGreenDayService(RetGetActivity::class.java)
        val callTask = greendayService.getConsultantCommentsUrl(body)
        val holder = RetrofitManager.getInstance().getPackageCall(callTask)
        holder.enqueue(object : RetrofitCallBack<GetActivityData>() {
            override fun onTaskDone(call: Call<GetActivityData>, response: Response<GetActivityData>) {
                TraceLog.d()
                context.dismissLoadingDialog()
                // body() may be null; consultantAnty then falls back to the rating screen.
                consultantAnty(context, response.body(), consultantName, sessionInfo)
            }

            override fun onTaskError(call: Call<GetActivityData>, status: Entry.Status) {
                context.dismissLoadingDialog()
                context.showErrorCode(status)
            }

        })

    }

    fun jumpToWonderfulWeb(context: BaseActivity, consultantName: String?, sessionInfo: DataBean?) {
        OxfordSpeechWonderRevManager.jumpToWonderfulReview(context, consultantName, sessionInfo)
    }

    /**
     * 分别去评分/咨询师回顾
     */
    private fun consultantAnty(context: BaseActivity, activityData: GetActivityData?, consultantName: String?, sessionInfo: DataBean?) {
        var data: GetActivityData.Data? = null
        // forEach keeps overwriting data, so the last entry with activityType 2 wins. For types
        // [2, 1, 2], the third entry is chosen.
        if (activityData?.data != null && activityData.data?.size!! > 0) {
            activityData.data?.forEach {
                if (it.activityType == 2) {
                    data = it
                }
            }
        }

        // data is a local var captured and changed in the lambda, so Kotlin cannot smart-cast it
        // and !! is needed. A null or empty list, or no type-2 entry, leads to the rating screen.
        if (data != null) {
            showYearReview(context, consultantName, data!!, sessionInfo)
        } else {
            enterConsultantReview(context, consultantName, sessionInfo)
        }
    }

    /**
     * 评分
     */
    private fun enterConsultantReview(context: BaseActivity, consultantName: String?, sessionInfo: DataBean?) {
        if (sessionInfo == null) {
            return
        }
        val startTime = sessionInfo.sessionBeginDateTS
        // With no start timestamp nothing happens at all.
        if (startTime != null) {
            val current = System.currentTimeMillis()
            // Rating opens only strictly after the session start. At or before it, a confirm
            // dialog whose button just dismisses is shown instead.
            if (current > startTime.toLong()) {
                val intent = Intent(context, AdviserToReviewActivity::class.java)
                val data = ConsultantFeedbackBodyData()
                data.sessionSn = sessionInfo.sessionSn
                data.consultantImg = sessionInfo.consultantImg
                data.consultantName = consultantName
                data.sessionTypeEn = sessionInfo.sessionTypeEN

                val bundle = Bundle()
                // The receiving activity reads this serialized body under this key.
                bundle.putSerializable("KEY_CONSULTANT_ADVISER_REVIEW", data)
                intent.putExtras(bundle)
                context.startActivity(intent)
            } else {
                DialogUtils.showConfirmDialog(context, context.resources.getString(R.string.course_details_not_end_no_teaching_material), null, DialogUtils.OnClickDialogListener { dialog, _ -> dialog.dismiss() })
            }
        }
    }

    /**
     * 咨询师回顾
     */
    private fun showYearReview(context: BaseActivity, consultantName: String?, activityData: GetActivityData.Data, sessionInfo: DataBean?) {
        // The detail object from the response is changed in place and then sent as the page data.
        val activityDetail = activityData.activityDetail
        // New-H5 pages use linkUrl unchanged and turn off URL rebuilding. Otherwise the URL is
        // built by YearReviewUtils, and isRebuildUrl keeps whatever value it already had.
        if (activityData.isUseNewH5) {
            activityDetail.url = activityDetail.linkUrl
            activityDetail.isRebuildUrl = false
        } else {
            activityDetail.url = YearReviewUtils.getUrl(context, activityDetail.linkUrl)
        }

        activityDetail.courseName = sessionInfo?.sessionTitleLocal
        activityDetail.sharePicUri = activityDetail.shareIcon
        // User and account fields come from UserInfoTool at call time, not from the session.
        activityDetail.brandId = UserInfoTool.getBrandId().toString()
        activityDetail.clientSn = UserInfoTool.getChildClientSn()
        // Language is fixed, not taken from device settings.
        activityDetail.lang = "zh-cn"
        activityDetail.sessionSn = sessionInfo?.sessionSn
        val info = UserInfoTool.getAccountInfo()
        activityDetail.token = info.token
        activityDetail.consultantName = consultantName
        // consultantSn and sessionType are overwritten only when the session has them; otherwise
        // the response's values remain.
        sessionInfo?.consultantSn?.let { activityDetail.consultantSn = it.toInt() }
        activityDetail.childName = UserInfoTool.getNameEn()
        sessionInfo?.sessionTypeSn?.let { activityDetail.sessionType = it.toInt() }
        activityDetail.title1 = context.resources.getString(R.string.cap_consultant_feedback_title)

        val intent = Intent(context, ShareWebActivity::class.java)
        val bundle = Bundle()
        // The capture-mode flag goes on the intent directly, while the page data travels in the
        // bundle.
        intent.putExtra("INTENT_SHARE_CAPTURE_MODE", true)
        bundle.putSerializable("KEY_WEB_PAGE_DATA", activityDetail)
        intent.putExtras(bundle)
        context.startActivity(intent)

    }
}
