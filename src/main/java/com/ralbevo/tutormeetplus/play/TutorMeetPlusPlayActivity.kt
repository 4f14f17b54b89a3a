/*
 * Hosts a live class playback screen with a video area above two tabs, one for material and one
 * for chat. onCreate builds the tabs, reads the user id from the intent, and creates one presenter
 * that is shared with the chat, material and video views. onResume starts playback through that
 * presenter, and onPause calls leave, so playback restarts on every resume. The logout,
 * session-end and double-login callbacks each show a one-button dialog that finishes the activity.
 */
package com.ralbevo.tutormeetplus.play

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selmelia.siena.UserInfo
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.core.utils.DimensionUtils
import com.ralbevo.tutormeetplus.R
import com.ralbevo.tutormeetplus.util.DialogUtils

import kotlinx.android.synthetic.main.activity_tutor_meet_plus_play.*

class TutorMeetPlusPlayActivity : AppCompatActivity(), ITutorPlayPlayView {
    private var tutorMeetPlayPresenter: ITutorMeetPlayPresenter? = null
    private var userId: String? = null
    // Falls back to 2 when the intent carries no ROOM_TYPE extra.
    private var roomType: Int = 2
    private val userInfo: UserInfo = UserInfo()

    // Tabs are told apart by the tag that tabIcon sets to the title string, so the tag must equal
    // the tab_material_title string for the material branch to run.
    private val onTabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            TraceLog.i(tab.customView?.tag.toString())
            if (tab.customView?.tag == getString(R.string.tab_material_title)) {
                TraceLog.i()
                materialView.visibility = View.VISIBLE
                chatView.visibility = View.GONE
                chatLayout.visibility = View.GONE
            } else {
                TraceLog.i()
                materialView.visibility = View.GONE
                chatView.visibility = View.VISIBLE
                chatLayout.visibility = View.VISIBLE
                // Scrolls to the newest chat line whenever the chat tab is shown.
                chatView.scrollTolast()
            }

            // Show the selection marker only on the selected tab
            (0 until tlTitle.tabCount).map { tlTitle.getTabAt(it) }.forEach {
                if (it != tab) {
                    it?.customView?.findViewById<View>(R.id.viewSelected)?.visibility = View.INVISIBLE
                } else {
                    it?.customView?.findViewById<View>(R.id.viewSelected)?.visibility = View.VISIBLE
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            TraceLog.i()
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            TraceLog.i()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutor_meet_plus_play)
        setTabs()
        // Must run before initPresenters, because userInfo.userId has to be set before userInfo is
        // passed to initLiveClass.
        parseIntent()
        initPresenters()
        setVideoSize()
        chatView.setEditView(txtSend, txtEdit)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Passes the screen's pixel width to DialogUtils for later dialogs.
        DialogUtils.initScreenWidth(dm.widthPixels)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the tab listener so it no longer runs after the activity is destroyed.
        tlTitle.clearOnTabSelectedListeners()
    }

    override fun onResume() {
        super.onResume()
        play()
    }

    override fun onPause() {
        super.onPause()
        tutorMeetPlayPresenter?.leave()
    }

    override fun logout() {
        DialogUtils.showConfirmDialog(this,
                getString(R.string.session_user_force_logout),
                getString(R.string.msg_ok),
                object : DialogUtils.OnClickDialogListener {
                    override fun onClick(which: Int) {
                        finish()
                    }
                })
    }

    override fun sessionEnd() {
        DialogUtils.showConfirmDialog(this,
                getString(R.string.alertTitle),
                getString(R.string.exception_session_end),
                object : DialogUtils.OnClickDialogListener {
                    override fun onClick(which: Int) {
                        finish()
                    }
                })
    }

    override fun kickOff() {
        // Returns without a dialog once the activity is finishing or destroyed.
        if (isDestroyed || isFinishing) {
            return
        }
        DialogUtils.showConfirmDialog(this,
                getString(R.string.exception_double_login),
                getString(R.string.msg_ok),
                object : DialogUtils.OnClickDialogListener {
                    override fun onClick(which: Int) {
                        finish()
                    }
                })

    }

    override fun onBackPressed() {
        exit()
    }

    private fun exit() {
        DialogUtils.showConfirmDialog(this,
                getString(R.string.D01Msg01),
                getString(R.string.D01Msg01_YES),
                getString(R.string.D01Msg01_NO), object : DialogUtils.OnClickDialogListener {
            override fun onClick(button: Int) {
                // Only button index 0 finishes the activity; any other button just closes the
                // dialog.
                if (button == 0) {
                    finish()
                }
            }
        })
    }

    private fun play() {
        TraceLog.i()
        // Sets the same userInfo on the chat view again on every resume, before playback starts.
        chatView.userInfo = userInfo
        tutorMeetPlayPresenter?.play()
    }

    private fun initPresenters() {
        // The presenter gets the three views, and each view also gets the presenter below, so
        // calls can go both ways.
        tutorMeetPlayPresenter = TutorMeetPlayPresenterImpl(this, chatView, materialView, playVideoView)
        tutorMeetPlayPresenter?.initLiveClass(applicationContext,
                userInfo,
                materialView.whiteboard)
        chatView.tutorMeetPlayPresenter = tutorMeetPlayPresenter
        materialView.tutorMeetPlayPresenter = tutorMeetPlayPresenter
        playVideoView.tutorMeetPlayPresenter = tutorMeetPlayPresenter
    }

    private fun parseIntent() {
        userId = intent.getStringExtra(USER_ID)
        roomType = intent.getIntExtra(ROOM_TYPE, 2)
        userInfo.userId = userId
        TraceLog.i(userId)
    }

    private fun setTabs() {
        // The listener is added before the first addTab, which passes true, so selecting that tab
        // fires onTabSelected right away and shows the material view.
        tlTitle.addOnTabSelectedListener(onTabSelectedListener)
        tlTitle.addTab(tlTitle.newTab().setCustomView(tabIcon(getString(R.string.tab_material_title), R.drawable.bg_course_book)), true)
        tlTitle.addTab(tlTitle.newTab().setCustomView(tabIcon(getString(R.string.tab_chat_title), R.drawable.bg_course_chat)))
    }

    private fun tabIcon(name: String, iconID: Int): View {
        // The view is inflated with a null parent because TabLayout attaches it as the tab's
        // custom view.
        val newtab: View = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null)
        val tv: TextView = newtab.findViewById(R.id.txtTitle)
        tv.text = name
        val im: ImageView = newtab.findViewById(R.id.imgIcon)
        im.setImageResource(iconID)
        // The tag must hold the same title string that onTabSelected compares against.
        newtab.tag = name
        return newtab
    }

    private fun setVideoSize() {
        val width = DimensionUtils.getWindowWidth(this)
        // Gives a 4:3 video area, dividing before multiplying. For example, a width of 1080 gives
        // 270 * 3 = 810, and a width of 1081 also gives 810.
        val height = 3 * (width / 4)
        TraceLog.i(height.toString())
        val params = playVideoView.layoutParams
        params.height = height
        playVideoView.layoutParams = params
    }

    companion object {
        /**
         * These are the intent extra keys read in parseIntent.
         */
        const val USER_ID = "userId"
        const val ROOM_TYPE = "roomType"
    }

}
