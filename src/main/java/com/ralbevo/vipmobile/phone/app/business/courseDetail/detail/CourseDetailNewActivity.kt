/*
 * Shows one lesson session's details: every time the screen resumes it reads the "session" extra,
 * resets the widgets, builds a new CourseDetailManager and asks it for that session's info.
 * Results come back through the ICourseDetailView callbacks: onUpdateSessionInfo fills in texts,
 * decides which sections are visible, loads a blurred material image and sets up the replay
 * button, while onUpdateConsulTantInfo shows the consultant and the follow state. updateFavourite
 * flips the follow state after a follow request, and checkNewHomeWork stores the homework mode.
 * The click listeners registered in initControl read sessionInfo, consultantName, isFavorite and
 * homeWorkData when clicked, so clicks made before the callbacks arrive either do nothing or fall
 * back to the old homework flow.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.detail

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selmelia.business.databean.review.HomeWorkResponseData
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkActivity
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils
import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData
import com.ralbevo.vipmobile.phone.app.data.HomeworkData
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData
import com.ralbevo.vipmobile.phone.app.manager.business.CourseDetailManager
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.proupdialog.CommonDialog
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils
import com.ralbevo.vipmobile.phone.app.utils.EasyBlurUtils
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData

import kotlinx.android.synthetic.main.activity_course_detail.*

/**
 * 新的课程课程详情页面
 */
class CourseDetailNewActivity : BaseMVPActivity(), ICourseDetailView {
    // Replaced by the intent's "session" extra on each onResume and passed to getSessionInfo.
    var sessionSn = ""
    // Stays empty until onUpdateConsulTantInfo runs; it is passed to the consultant, spotlight and
    // video jumps, so those get an empty name if clicked earlier.
    var consultantName = ""
    // Null until the first non-null onUpdateSessionInfo, so listeners wrapped in sessionInfo?.let
    // do nothing before then.
    var sessionInfo: SessionInfoDataV2.DataBean? = null
    // Starts from the session's followConsultant flag when consultant info arrives and is toggled
    // only by a successful updateFavourite.
    private var isFavorite = false

    // A new instance is created on every onResume, replacing the previous one.
    private var courseDetailManager: CourseDetailManager? = null
    // Set by checkNewHomeWork; while it is null, the homework row uses the old homework flow.
    private var homeWorkData:HomeWorkResponseData.HomeWorkData? = null

    // Only inflates the layout; loading lives in onResume so it reruns whenever the screen comes
    // back to the foreground.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail)
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a new intent set on the activity is picked up too.
        sessionSn = intent.getStringExtra("session")
        TraceLog.i(sessionSn)
        // Widgets are reset and listeners registered before the manager exists, so callbacks
        // always land on a freshly hidden layout.
        initControl()
        // The activity is handed to the manager as its view, so the manager's results arrive
        // through the override methods below.
        courseDetailManager = CourseDetailManager(this)
        courseDetailManager?.getSessionInfo(sessionSn)
    }

    // Used as the event name for homework, material, word and replay tracking, with the other keys
    // as labels.
    private val TRACK_KEY_HOMEWORK = "课后作业"
    private val TRACK_KEY_MATERIAL = "本课教材"
    private val TRACK_KEY_WORDS = "本课单词"
    private val TRACK_KEY_VIDEO = "回放"

    // Hides every optional section; onUpdateSessionInfo, onUpdateConsulTantInfo and imgVideoStatus
    // turn them back on based on the data.
    private fun initControl() {
        topNavigationBar.setBackgroundColor(Color.TRANSPARENT)
        topNavigationBar.setTitleText(resources.getString(R.string.cap_course_detail_ui_title))
        tv_study_again.visibility = View.GONE
        img_video.visibility = View.GONE
        img_consultant.visibility = View.GONE
        rb_rating.visibility = View.GONE
        rl_evaluation_after_class.visibility = View.GONE
        rl_homework.visibility = View.GONE
        rl_class_word.visibility = View.GONE
        // 本课作业
        rl_homework.setOnClickListener {
            TrackUtils.customTrack(applicationContext,TRACK_KEY_HOMEWORK, TRACK_KEY_HOMEWORK)
            // Cases: no stored data or UseNewHomework false opens the old flow; new homework
            // already done opens its Url; new homework not done only shows a dialog.
            homeWorkData?.let {
                if (it.UseNewHomework){
                    if (it.HasDone){
                        jumpToNewHomeWork(it.Url)
                    } else{
                        // The dialog's only action is to dismiss itself; no navigation follows.
                        DialogUtils.showConfirmDialog(this@CourseDetailNewActivity, getString(R.string.course_details_no_finsh_homework_jr_can_not_evaluation),
                            null,
                            DialogUtils.OnClickDialogListener { dialog, which ->
                                dialog.dismiss()
                            })
                    }
                } else {
                    jumpToOldHomeWork()
                }
            } ?: jumpToOldHomeWork()
        }
        //教材
        rl_teaching_material.setOnClickListener {
            TrackUtils.customTrack(applicationContext,TRACK_KEY_HOMEWORK, TRACK_KEY_MATERIAL)
            // The same manager call serves both rows; only the last argument differs, 0 here and 1
            // for the word row.
            courseDetailManager?.jumpToMaterialOrWord(this, sessionInfo, 0)
        }
        // 单词
        rl_class_word.setOnClickListener {
            TrackUtils.customTrack(applicationContext,TRACK_KEY_HOMEWORK, TRACK_KEY_WORDS)
            courseDetailManager?.jumpToMaterialOrWord(this, sessionInfo, 1)
        }
        // 课后评价
        rl_evaluation_after_class.setOnClickListener {
            courseDetailManager?.jumpToEvaluation(this, sessionInfo)
        }
        // 顾问点评
        rl_adviser_to_review.setOnClickListener {
            courseDetailManager?.jumpToConsultant(this, consultantName, sessionInfo)
        }
        // 精彩回顾
        rl_wonderful_review.setOnClickListener {
            courseDetailManager?.jumpToWonderfulWeb(this, consultantName, sessionInfo)
            TrackUtils.customTrack(applicationContext,"课程详情","课程详情-精彩回顾")
        }

        // 关注
        lly_focus.setOnClickListener {
            // Nothing is sent unless the manager, its presenter, sessionInfo and consultantSn are
            // all non-null. An already-followed consultant needs a confirm dialog before sending
            // 0, while following sends 1 right away; either result comes back through
            // updateFavourite.
            courseDetailManager?.let {
                val presenter = it.iCourseDetailPresenter
                presenter?.let { detailPresenter ->
                    if (isFavorite) {
                        OxfordDialogUtils.showCommonDialog(
                            this,
                            getString(R.string.cap_dailog_title),
                            getString(R.string.cap_favorite_content),
                            getString(R.string.msg_ok),
                            getString(R.string.msg_cancel),
                            true,
                            CommonDialog.OnSubmitListener {
                                sessionInfo?.let {
                                    it.consultantSn?.let {
                                        detailPresenter.requestFavoriteConsultant(it, 0)
                                    }
                                }
                            })
                    } else {
                        sessionInfo?.let {
                            it.consultantSn?.let {
                                detailPresenter.requestFavoriteConsultant(it, 1)
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onUpdateSessionInfo(sessionObj: SessionInfoDataV2.DataBean?) {
        // A thrown exception (for example toInt on a non-numeric sessionTypeSn) skips all
        // remaining updates and only dismisses the loading dialog.
        try {
            if (sessionObj != null) {
                sessionInfo = sessionObj
                // 数学课、牛津课不显示级别
                var isNoShowLevel = true
                sessionObj.sessionTypeSn?.let { it ->
                    isNoShowLevel =
                        SessionUtils.isMathCourse(it.toInt()) || SessionUtils.isOxfordType(it.toInt())
                                || LessonUtils.isOxfordSpeech(it.toInt())
                }

                tv_course_attend.visibility = if (isNoShowLevel) View.GONE else View.VISIBLE
                tv_course_attend.text = if (isNoShowLevel) "" else sessionObj.sessionLevelString()
                tv_course_model.text =
                    sessionObj.sessionTypeSn?.let { LessonUtils.getSessionTypeName(it.toInt()) }
                // Any non-null videoFileName, even an empty one, hides the attendance text, though
                // its text is still set below.
                if (sessionObj.videoFileName != null) {
                    tv_course_lv.visibility = View.GONE
                }

                // Only "1" maps to the entered text; "0", "2", null and any other value all show
                // the waiting text.
                tv_course_lv.text =
                    sessionObj.attend.let {
                        when (it) {
                            "0" -> resources.getString(R.string.course_details_waitForEnterSession)
                            "1" -> resources.getString(R.string.course_details_enteredSession)
                            "2" -> resources.getString(R.string.course_details_waitForEnterSession)
                            else -> resources.getString(R.string.course_details_waitForEnterSession)
                        }
                    }
                // 单词
                sessionObj.sessionTypeSn?.let { sessionTypeSn ->
                    rl_class_word.visibility =
                        if (SessionUtils.isMathCourse(sessionTypeSn.toInt()) || LessonUtils.isOxfordSpeech(
                                sessionTypeSn.toInt() )) View.GONE else View.VISIBLE

                    // 上课提醒
                    if ((SessionUtils.isOxfordType(sessionTypeSn.toInt()) || LessonUtils.isOxfordSpeech(
                            sessionTypeSn.toInt()))
                        && (SessionTypeData.TYPE_OXFORD_ONE_TO_ONE == sessionTypeSn.toInt() || LessonUtils.isOxfordSpeech(sessionTypeSn.toInt()))
                    ) {
                        // Reached only for Oxford speech types, or for the Oxford one-to-one type
                        // when it also counts as Oxford. For example, attend "1" swaps the
                        // tutorial entry for the study-again button; other session types leave
                        // both views as initControl left them.
                        if ("1" == sessionObj.attend) {
                            // 已进入课程时不显示tutoril，而显示重温按钮
                            tv_tutoril.visibility = View.GONE
                            tv_study_again.visibility = View.VISIBLE
                            tv_study_again.setOnClickListener {
                                courseDetailManager?.navigateToStudyAgainDialog(
                                    this,
                                    sessionObj
                                )
                            }
                        } else {
                            tv_tutoril.visibility = View.VISIBLE
                            tv_study_again.visibility = View.GONE
                            tv_tutoril.setOnClickListener {
                                courseDetailManager?.navigateToTutorialDialog(this, sessionObj)
                            }
                        }
                    }
                }
                // 课后作业
                sessionObj.sessionTypeSn?.let { sessionTypeSn ->
                    rl_homework.visibility =
                        if (LessonUtils.isOxfordSpeech(sessionTypeSn.toInt()) ||
                            SessionUtils.isMathCourse(sessionTypeSn.toInt())) View.GONE else View.VISIBLE
                }
                // 顾问点评
                rl_adviser_to_review.visibility =
                    if (sessionObj.canShowConsultantFeeback) View.VISIBLE else View.GONE

                // 精彩回顾
                rl_wonderful_review.visibility =
                    if (sessionObj.canShowSpotlight) View.VISIBLE else View.GONE
                // 课后评价
                rl_evaluation_after_class.visibility =
                    if (sessionObj.canSetRating) View.VISIBLE else View.GONE

                // 日期时间
                tv_date.text = LessonUtils.getMMddHHmmstr(this,sessionObj.sessionBeginDateTS as Long, sessionObj.sessionEndDateTS as Long)
                // INVISIBLE keeps the view's space in the layout, whereas GONE would let
                // neighbours shift.
                tv_time.visibility = View.INVISIBLE
                // 中英文课程名
                tv_review_course_name_en.text = sessionObj.sessionTitleEN
                // An empty local title is replaced by a placeholder string, and the next line
                // greys it with the hint colour.
                tv_review_course_name_cn.text = if (TextUtils.isEmpty(sessionObj.sessionTitleLocal)) resources.getString(R.string.cap_home_lessons_no_them) else sessionObj.sessionTitleLocal
                tv_review_course_name_cn.setTextColor(if (TextUtils.isEmpty(sessionObj.sessionTitleLocal)) resources.getColor(R.color.txt_login_tip_color) else resources.getColor(R.color.lessons_text_black))
                // The English title is still assigned but never shown.
                tv_review_course_name_en.visibility = View.GONE
                // Both calls sit inside the try, so a failure earlier in this block also skips the
                // image and the replay button.
                loadMaterialImg(sessionObj)
                imgVideoStatus()
            }
        } catch (e: Exception) {
            // This is the only place in this class that dismisses the loading dialog.
            dismissLoadingDialog()
        }
    }


    // The avatar view is made visible even when the data is null, leaving the layout's default
    // image.
    override fun onUpdateConsulTantInfo(consultantInfoData: ConsultantInfoData.DataBean?) {
        img_consultant.visibility = View.VISIBLE
        consultantInfoData?.let { it ->
            ImageUtils.loadImageView(
                img_consultant,
                consultantInfoData.consultantImg
            )
            if (!TextUtils.isEmpty(it.consultantName)) {
                // 关注状态
                lly_focus.visibility = View.VISIBLE
                // Depends on sessionInfo already being set; if it is null, the comparison yields
                // false and the consultant is shown as not followed.
                isFavorite = sessionInfo?.followConsultant.equals("1")
                iv_love.setImageResource(
                    if (isFavorite) {
                        R.drawable.tutor_details_press
                    } else {
                        R.drawable.tutor_details_normal
                    }
                )
                tv_attend_cls.text =
                    if (isFavorite) resources.getString(R.string.cap_course_detail_guanzhu_lbl) else resources.getString(
                        R.string.cap_course_detail_unguanzhu_lbl
                    )
            } else {
                lly_focus.visibility = View.GONE
            }
            consultantName = it.consultantName
            tv_review_teacher_name.text = it.consultantName
            //顾问评分
            rb_rating.rating = it.score.toInt() / 2.toFloat()
            // Only an exact 0.0 hides the bar; a score of 0.5 stays visible with a rating of 0.
            rb_rating.visibility = if (0.0 == it.score) View.GONE else View.VISIBLE
        } ?: run {
            tv_review_teacher_name.visibility = View.GONE
            lly_focus.visibility = View.GONE
        }
    }

    // 加载教材图片并做模糊处理
    private fun loadMaterialImg(sessionObj: SessionInfoDataV2.DataBean) {
        // A null or empty URL skips loading, so the image view keeps whatever the layout set.
        if (!TextUtils.isEmpty(sessionObj.materialImg)) {
            var imageRequest: ImageRequest = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(
                    sessionObj.materialImg
                )
            ).setProgressiveRenderingEnabled(true).build()
            val imagePipeline = Fresco.getImagePipeline()
            val dataSource: DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> =
                imagePipeline.fetchDecodedImage(imageRequest, this)
            // CallerThreadExecutor runs these callbacks on whatever thread delivers the result,
            // which is why both branches post their view changes with runOnUiThread.
            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>?) {
                    runOnUiThread {
                        img_materialImg?.setImageResource(R.drawable.default_vippabc_logo)
                    }
                }

                // Blurring runs on the callback thread inside the callback, before the result is
                // posted to the UI thread.
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // 实例化EasyBlur，生成模糊后的bitmap
                    val finalBitmap = EasyBlurUtils.with(this@CourseDetailNewActivity)
                            .bitmap(bitmap)
                            .radius(4).scale(4)
                            .policy(EasyBlurUtils.BlurPolicy.FAST_BLUR)
                            .blur()
                    runOnUiThread {
                        img_materialImg.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        img_materialImg.setImageBitmap(finalBitmap)
                    }
                }
            }, CallerThreadExecutor.getInstance())
        }
    }

    // 回放按钮
    private fun imgVideoStatus() {
        // Shown on every session update and faded in from transparent below, even when sessionInfo
        // is null.
        img_video.visibility = View.VISIBLE
        //重温
        sessionInfo?.let {
            // Without a video file name, canShowVideo decides both the look and the clickability;
            // the empty listener replaces any listener set by an earlier update. With a file name,
            // the button is always active.
            if (it.videoFileName.isNullOrEmpty()) {
                img_video.isSelected = it.canShowVideo
                img_video.isClickable = it.canShowVideo
                if (it.canShowVideo) {
                    img_video.setOnClickListener {
                        lookVideo()
                    }
                } else {
                    img_video.setOnClickListener {
                    }
                }
            } else {
                img_video.isSelected = true
                img_video.isClickable = true
                img_video.setOnClickListener {
                    lookVideo()
                }
            }
        }
        // Alpha goes from 0 to 1 over 500 ms, speeding up toward the end because of the accelerate
        // interpolator.
        val animatorSet = AnimatorSet()
        var alphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            img_video,
            "alpha", *floatArrayOf(0.0f, 1.0f)
        )
        animatorSet.playTogether(alphaAnimator)
        animatorSet.duration = 500 //执行时间
        animatorSet.interpolator = AccelerateInterpolator() //时间加速器
        animatorSet.start()
    }

    // Receives the result of requestHomeWorkInfo sent by jumpToOldHomeWork. An empty score only
    // shows the not-finished dialog; otherwise the session and material numbers are passed to
    // HomeworkActivity, and nothing opens if sessionInfo is null.
    override fun onJumpToHomeWork(homeworkData: HomeworkData.DataBean?) {
        homeworkData?.let {
            if (TextUtils.isEmpty(it.score)) {
                DialogUtils.showConfirmDialog(
                    this@CourseDetailNewActivity, getString(R.string.course_details_no_finsh_homework_jr_can_not_evaluation),
                    null,
                    DialogUtils.OnClickDialogListener { dialog, which ->
                        dialog.dismiss()
                    })
            } else {
                val intent = Intent(this, HomeworkActivity::class.java)
                if (sessionInfo != null) {
                    intent.putExtra("KEY_HOMEWORK_DATA", sessionInfo?.sessionSn)
                    intent.putExtra("KEY_HOMEWORK_DATA_MATERIALSN", sessionInfo?.materialSn)
                    startActivity(intent)
                }
            }
        }
    }

    // Does nothing and tracks nothing until session info has arrived.
    private fun lookVideo() {
        sessionInfo?.let {
            TrackUtils.customTrack(applicationContext,TRACK_KEY_HOMEWORK, TRACK_KEY_VIDEO)
            courseDetailManager?.lookVideo(this, consultantName, it)
        }
    }

    // Only delegates to the base class.
    override fun showLoadingDialog(isCanCancel: Boolean) {
        super.showLoadingDialog(isCanCancel)
    }

    // Only delegates to the base class.
    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
    }

    // Session and homework request errors go straight to the base class's error display.
    override fun onError(status: Entry.Status) {
        showErrorCode(status)
    }

    // Failure leaves isFavorite unchanged but still redraws the icon and label, then offers a
    // dialog whose confirm button opens the follow-consultant web page.
    override fun updateFavourite(isSuccess: Boolean, message: String?) {
        if (isSuccess) {
            isFavorite = !isFavorite
        }
        iv_love.setImageResource(
            if (isFavorite) {
                R.drawable.tutor_details_press
            } else {
                R.drawable.tutor_details_normal
            }
        )
        tv_attend_cls.text = if (isFavorite) resources.getString(R.string.cap_course_detail_guanzhu_lbl) else resources.getString(
                R.string.cap_course_detail_unguanzhu_lbl)

        if (!isSuccess) {
            OxfordDialogUtils.showCommonDialog(
                this,
                getString(R.string.cap_dailog_title),
                getString(R.string.cap_favorite_failed_msg),
                getString(R.string.cap_look_consult_list_btn_lbl),
                getString(R.string.msg_cancel),
                true,
                CommonDialog.OnSubmitListener {
                    ActivityJumpProxy.showWebViewActivity(
                        this,
                        WebViewData.build(if (AppConfigUtils.getConfig() == null) "" else AppConfigUtils.getConfig().focusConsulant, getString(R.string.cap_focus_consulant),true))
                })
        }
    }

    // Follow request errors are shown the same way as other request errors.
    override fun updateFavouriteError(status: Entry.Status) {
        showErrorCode(status)
    }

    // Only stores the data; the homework row listener reads it when clicked.
    override fun checkNewHomeWork(useHomeWorkData: HomeWorkResponseData.HomeWorkData) {
        homeWorkData = useHomeWorkData
        homeWorkData?.let {
            if (it.UseNewHomework){
            }
        }
    }



    // Called only when new homework is already done, with the Url taken from the stored homework
    // data.
    private fun jumpToNewHomeWork(url:String){
        courseDetailManager?.jumpToNewHomeWork(this,url)
    }

    // Requires sessionInfo, sessionSn and materialSn to be non-null; the presenter's answer
    // returns through onJumpToHomeWork.
    private fun jumpToOldHomeWork(){
        sessionInfo?.let {
            it.sessionSn?.let { sessionSn ->
                it.materialSn?.let { materialSn ->
                    courseDetailManager?.let {
                        it.iCourseDetailPresenter?.requestHomeWorkInfo(sessionSn, materialSn)
                    }
                }
            }
        }
    }
}
