/*
 * Runs a parent's view of a live tutoring class. onCreate builds the material and chat tabs, reads
 * the user id and room type from the intent, creates the presenter with the chat, material and
 * video views, starts playback, and sizes the video to a 4:3 box. The presenter reports back
 * through the ITutorPlayPlayView callbacks: each end or error callback shows an OK dialog that
 * finishes the activity, onGif shows an animated overlay with sound, and showLoading and
 * dismissLoading share one progress dialog. Order matters: parseIntent must fill userInfo before
 * initPresenters hands it on, and resume and stop are forwarded to the presenter.
 */
package com.selmelia.tutormeetcloud.play

import android.app.ProgressDialog
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable
import com.facebook.imagepipeline.image.ImageInfo
import com.selmelia.tutormeetcloud.R
import com.selmelia.tutormeetcloud.utils.DialogUtils
import com.selmelia.tutormeetcloud.utils.MediaUtils
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.ralbevo.androidcore.bugreport.BugReportManager
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.core.utils.DimensionUtils
import kotlinx.android.synthetic.main.activity_tutor_meet_plus_play2.*

class TutorMeetPlusPlayActivityV2 : AppCompatActivity(), ITutorPlayPlayView {
    // Keys for intent extras; parseIntent reads only USER_ID and ROOM_TYPE.
    companion object {
        const val CHILD_ID = "childId"
        const val ROOM_TYPE = "roomType"
        const val USER_ID = "userId"
        const val PARENTS_USER_ID = "parentsUserId"
    }

    // Null until initPresenters runs, so the safe calls in the lifecycle methods do nothing before
    // that.
    private var tutorMeetPlayPresenter: ITutorMeetPlayPresenter? = null
    // Holds the drawable from the most recent onGif load, for the delayed hide check.
    internal var animate: AbstractAnimatedDrawable? = null
    private var userId: String = ""
    // Defaults to 2, the same fallback parseIntent uses when the extra is missing.
    private var roomType: Int = 2
    // One instance, shared by reference with the presenter and chatView; parseIntent fills token
    // and role.
    private val userInfo: UserInfo = UserInfo()
    // Lazy, so the dialog is built on the first showLoading call.
    private val progress : ProgressDialog by lazy {
         ProgressDialog(this,R.style.ProgressDialogTheme)
    }
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TraceLog.i()
        setContentView(R.layout.activity_tutor_meet_plus_play2)
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // setTabs adds the listener before the first tab is added as selected, so that selection
        // already sets which panel shows.
        setTabs()
        parseIntent()
        initPresenters()
        setVideoSize()

         // The screen width goes to DialogUtils after the presenter has already started.
         val dm = DisplayMetrics()
         windowManager.defaultDisplay.getMetrics(dm)
         DialogUtils.initScreenWidth(dm.widthPixels)
    }

    override fun onDestroy() {
        super.onDestroy()
        TraceLog.i()
        tlTitle.clearOnTabSelectedListeners()
    }

    override fun onResume() {
        super.onResume()
        TraceLog.i()
        tutorMeetPlayPresenter?.resume()
    }

    override fun onPause() {
        super.onPause()
        TraceLog.i()
    }

    override fun onStop() {
        super.onStop()
        // Also closes the audio player that onGif started with MediaUtils.playMP3.
        tutorMeetPlayPresenter?.stop()
        MediaUtils.closeAudioPlayer()
    }

    // logout, sessionEnd and kickOff differ only in message; each shows a single OK button whose
    // click finishes the activity.
    override fun logout() {
        TraceLog.i()
        DialogUtils.showConfirmDialog(this, getString(R.string.session_user_force_logout), getString(R.string.msg_ok), object : DialogUtils.OnClickDialogListener {
            override fun onClick(button: Int) {
                finish()
            }
        })
    }

    override fun sessionEnd() {
        TraceLog.i()
        DialogUtils.showConfirmDialog(this, getString(R.string.exception_session_end), getString(R.string.msg_ok), object : DialogUtils.OnClickDialogListener {
            override fun onClick(button: Int) {
                finish()
            }
        })
    }

    override fun kickOff() {
        TraceLog.i()
        DialogUtils.showConfirmDialog(this, getString(R.string.exception_double_login), getString(R.string.msg_ok), object : DialogUtils.OnClickDialogListener {
            override fun onClick(button: Int) {
                finish()
            }
        })
    }

    override fun onError(code: String, msg: String) {
        TraceLog.e(" msg = " + msg + " code = " + code)
        // The report includes userInfo.token, which parseIntent set to the user id.
        BugReportManager.getsInstance().reportIssue(" tutormeetplussdk tuturmeet plus 2.0 issue msg = " + msg + " code = " + code + " token=" + userInfo.token)
        // The shown text joins CONNECT_FAIL, error_msg, the message and the code.
        val errorMsg = " " + getString(R.string.CONNECT_FAIL) + " \n " + getString(R.string.error_msg) + msg + "  Error：" + code
        DialogUtils.showConfirmDialog(this, errorMsg, getString(R.string.msg_ok), object : DialogUtils.OnClickDialogListener {
            override fun onClick(button: Int) {
                finish()
            }
        })
    }

    // The overlay and the MP3 start at once, while the image loads asynchronously; the listener
    // starts the animation only when the final image is set.
    override fun onGif(imgUrl: String, mp3Url: String) {
               val  controllerListener =  object: BaseControllerListener<ImageInfo>() {
                   override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                       anim?.start()
                       animate = anim as AbstractAnimatedDrawable?
                       animate?.duration?.let {
                           // A duration of 3000 posts a hide after 3000 ms; a zero duration leaves
                           // the overlay up.
                           if(it > 0) {
                               // hide the animation once it has played through
                               anmiRootLayout.postDelayed({
                                   // This checks whatever drawable animate holds when the delay
                                   // ends, which a later onGif call may have replaced.
                                   if(animate!!.isRunning) {
                                       animate?.stop()
                                       anmiRootLayout.visibility = View.INVISIBLE
                                       lionGif.visibility = View.INVISIBLE
                                   }
                               }, it.toLong())
                           }
                       }
                   }
               }
        anmiRootLayout.visibility = View.VISIBLE
        lionGif.visibility = View.VISIBLE
        val controller = with( Fresco.newDraweeControllerBuilder()) { setUri(Uri.parse(imgUrl))
            // Autoplay is off, so the listener controls when the animation starts.
            setAutoPlayAnimations(false)
            setControllerListener(controllerListener) }. build() as PipelineDraweeController
        lionGif.controller = controller
        MediaUtils.playMP3(mp3Url)
    }

    override fun onBackPressed() {
        exit()
    }

    private fun exit() {
        // Back press goes through this dialog; only the OK button finishes the activity.
        DialogUtils.showConfirmDialog(this,  getString(R.string.D01Msg01), getString(R.string.D01Msg01_YES), getString(R.string.D01Msg01_NO), object : DialogUtils.OnClickDialogListener {
             override fun onClick(button: Int) {
                if (button == DialogUtils.OnClickDialogListener.OK) {
                    finish()
                }
            }
        })
    }

    // Chooses the panel from the tab's tag, which tabIcon sets to the tab title, then moves the
    // selection indicator.
    private val onTabSelectedListener = object :TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            TraceLog.i()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            TraceLog.i()

        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            TraceLog.i(tab.customView?.tag.toString())
           // Only the material title shows materials; any other tab shows chat.
           if (tab.customView?.tag == getString(R.string.tab_material_title)) {
               TraceLog.i()
               materialView.visibility = View.VISIBLE
               chatView.visibility  = View.INVISIBLE

           } else {
               TraceLog.i()

               materialView.visibility = View.INVISIBLE
               chatView.visibility  = View.VISIBLE
               // Switching to chat scrolls it to the newest entry.
               chatView.scrollTolast()
           }

            // Covers every tab, 0 to tabCount - 1, so only the selected tab's viewSelected is
            // visible.
            for (i in 0..tlTitle.tabCount - 1) {
                tlTitle.getTabAt(i)?.let {
                    if (it == tab) {
                        it.customView?.findViewById<View?>(R.id.viewSelected)?.visibility = View.VISIBLE
                    } else {
                        it.customView?.findViewById<View?>(R.id.viewSelected)?.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    private fun play() {
        TraceLog.i()
        // chatView gets userInfo before play starts, then the loading dialog shows.
        chatView.userInfo = userInfo
        tutorMeetPlayPresenter?.play()
        showLoading()
    }

    private fun initPresenters() {
        // The presenter is initialised with the application context before the three views receive
        // it, and play runs last.
        tutorMeetPlayPresenter = TutorMeetPlayPresenterImpl(this,chatView, materialView, playVideoView)
        tutorMeetPlayPresenter?.initLiveClass(applicationContext,userInfo)

        chatView.tutorMeetPlayPresenter = tutorMeetPlayPresenter
        materialView.tutorMeetPlayPresenter = tutorMeetPlayPresenter
        playVideoView.tutorMeetPlayPresenter = tutorMeetPlayPresenter
        play()
    }

    private fun parseIntent() {
        // USER_ID must be present, since a null string extra cannot be stored in this non-null
        // field.
        userId = intent.getStringExtra(USER_ID)
        roomType = intent.getIntExtra(ROOM_TYPE, 2)
        // The user id doubles as the token, and the role is always parent.
        userInfo.token = userId

        userInfo.role = TMPlusConfig.ROLE_PARENT
        TraceLog.i(" parentsUserId = " + userId)
    }

    private fun setTabs() {
        tlTitle.addOnTabSelectedListener(onTabSelectedListener)

        // Materials is the first tab and is added selected; chat is second.
        tlTitle.addTab(tlTitle.newTab().setCustomView(tabIcon(getString(R.string.tab_material_title), R.drawable.bg_course_book)), true)
        tlTitle.addTab(tlTitle.newTab().setCustomView(tabIcon(getString(R.string.tab_chat_title), R.drawable.bg_course_chat)))
    }

    private fun tabIcon(name:String, iconID:Int):View {
        // Inflated without a parent; the TabLayout attaches it.
        val tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_view2, null)
        val tv = tabView.findViewById<TextView>(R.id.txtTitle)
        tv.text = name
        val icon = tabView.findViewById<ImageView>(R.id.imgIcon)
        icon.setImageResource(iconID)
        // The tag is what onTabSelected compares against the title string.
        tabView.tag = name
        return tabView
    }

    override fun showLoading()  {
        // The guard keeps repeated calls from showing the dialog again.
        if(!progress.isShowing) {
            progress.show()
        }
    }

    override fun dismissLoading() {
        progress.dismiss()
    }

    private fun setVideoSize() {
        val width = DimensionUtils.getWindowWidth(this)
        // Division comes first in integer math: width 1080 gives 270 × 3 = 810, and 1082 also
        // gives 810.
        val height = (width / 4) * 3
         TraceLog.i(height.toString())
        val layoutParams = playVideoView.layoutParams
        layoutParams.height = height
        playVideoView.layoutParams = layoutParams
    }
}
