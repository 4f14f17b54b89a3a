/*
 * Shows one free live class and lets the user share it, book it or enter its room. The course id
 * comes from the KEY_CLOUDSN intent extra. onCreate binds the shared CloudCourseManager to this
 * activity, and every onResume asks it for the details. initData then stores the result in
 * dataObj, fills the views and sets shareTitle and sharePic, so share and bookClick both depend on
 * it having run first.
 */
package com.ralbevo.vipmobile.phone.app.business.liveclass

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.FreeLiveClassData
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.home.cloudcourse.CloudCourseManager
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject
import com.ralbevo.vipmobile.phone.app.manager.ShareManager
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

import kotlinx.android.synthetic.main.activity_free_live_class_detail.*

import onekeyshare.ShareChannelClickListener

class FreeLiveClassDetailActivity : BaseMVPActivity() {

    companion object {
        const val KEY_CLOUDSN = "KEY_CLOUDSN"
    }

    var courseId = 0

    private lateinit var dataObj: FreeLiveClassData
    var  shareTitle: String = ""
    var  sharePic: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_live_class_detail)
        topNavigationBar.setTitleText("课程详情")
        // 0 is a fully transparent ARGB color, so the bar has no fill of its own.
        topNavigationBar.setBackgroundColor(0);
        topNavigationBar.setIsVisibilityShare(true);
        topNavigationBar.setShareOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                share()
            }
        })
        btn_enter_class.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                bookClick()
            }
        })
        // Defaults to 0 when the extra is missing. That 0 is then used for the detail request, the
        // share link and booking.
        courseId = intent.getIntExtra(KEY_CLOUDSN,0)
        // Because onCreate comes before onResume, this binding is done before the first
        // getCloudDetail call.
        CloudCourseManager.getInstance.initPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }
    fun onRefresh(){
       CloudCourseManager.getInstance.getCloudDetail(this.courseId)
    }

    /**
     * The link is the configured free course detail URL plus courseId, followed by whatever
     * appendEventId returns for that URL and a new event id. The listener sends the same event id
     * when a channel is clicked, and it is set before doQuickShare starts the share. Title and
     * picture come from the last initData call.
     */
    private fun share(){
        var mgmEventId = MGMTrackUtil.getMGMEventId();
        var appConfig = AppConfigUtils.getConfig();
        var shareUrl = appConfig.freeCourseDetail+courseId;
        var mgmShareUrl = shareUrl+ MGMTrackUtil.appendEventId(shareUrl, mgmEventId)
        var shareMsg = "我正在vipJr观看公开课：主题 " + shareTitle + "，快来和我一起看吧！"

        var  shareObject= ShareObject.create(mgmShareUrl,sharePic,shareTitle,shareMsg);
        ShareManager.getInstance().setShareChannelClickListener(object : ShareChannelClickListener {
            override fun onShareChannelClick(platName: String?) {
                MGMTrackUtil.trackMGM(applicationContext, mgmEventId, "免费公开课-" + shareTitle)
            }
        })

        ShareManager.getInstance().doQuickShare(shareObject)
    }
    /**
     * Reads dataObj, so initData must have run first; otherwise the lateinit property throws. Only
     * statuses 0 (book) and 3 (enter room) do anything, and only when checkJumpLogin returns
     * false.
     */
    private fun bookClick(){
        if(!ActivityJumpProxy.checkJumpLogin(this)){

            when(dataObj.SessionStatus){
                0->{
                    // The booking request is built from the detail data. courseId fills both
                    // clientCourseId and sessionId, the start timespan becomes the date string,
                    // and MediaCode goes into fromwhere.
                    var bean = CloudCourseListEntry.DataBean.SessionListBean();
                    bean.clientCourseId = courseId
                    bean.courseDate = dataObj.SessionStartTimespan.toString();
                    bean.fromwhere=dataObj.MediaCode;
                    bean.sessionId = courseId;
                    CloudCourseManager.getInstance.bookCourse(bean)
                }
                3->{
                    TrackUtils.customTrack(applicationContext, "免费公开课进入教室",  "免费公开课详情进入教室_"+dataObj.Topic)
                   CloudCourseManager.getInstance.enterSessionRoom(dataObj.SessionStartTimespan.toString(),
                            dataObj.MediaCode, courseId,4);
                }
            }
        }
    }
    /**
     * Receives the loaded details and keeps them for bookClick and share. It also makes the enter
     * button visible.
     */
    fun initData(data: FreeLiveClassData){
        dataObj=data;
       var count = data.ClientNum
        tv_cloudclass_count.text = count.toString();
        tv_date.text = data.SessionStartTime;
        tvTopic.text=data.Topic;
        sdvConsultantImg.setImageURI(data.ConsultantAvartar)
        liveDraweeView.setImageURI(data.NewBannerUrl)
        tvConsultantLevel.text=data.ConsultantLevelType
        tvConsultantName.text=data.Consultant
        tvContent.text=data.Introduction
        sharePic = data.NewBannerUrl
        shareTitle = data.Topic
        // Booked: blue text on a transparent background with the booked label. Otherwise: white
        // text on the red rounded drawable with the quick-book label.
        if(data.IsBooked){
            btn_enter_class.setTextColor(Color.parseColor("#00a0ec"))
            btn_enter_class.setBackgroundColor(0);
            btn_enter_class.text=resources.getString(R.string.cap_free_booked)
        }else{
            btn_enter_class.setTextColor(Color.parseColor("#ffffff"))
            btn_enter_class.text=resources.getString(R.string.cap_home_lessons_booked_qukly)
            btn_enter_class.background = resources.getDrawable(R.drawable.bg_radius_red_fill);
        }
        btn_enter_class.visibility =View.VISIBLE
    }
}
