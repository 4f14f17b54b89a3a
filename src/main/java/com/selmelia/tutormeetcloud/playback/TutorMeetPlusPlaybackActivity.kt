/*
 * Plays back a recorded session through the SDK's PlaybackClass and mirrors its progress in the
 * UI. onCreate takes a token from the intent, builds the PlaybackClass with playbackCallback,
 * opens the file and shows a loading dialog that onLoadProgress later dismisses. The callback
 * places the coordinator's video, the user's own video, the whiteboard and chat batches into
 * layouts, and feeds duration and position into the seek bar and time labels. The play button and
 * seek bar drive the PlaybackClass, and the shared isPlaying, isSeeking and isPlayEnd flags decide
 * between pause, resume, reopening and whether position updates may move the seek bar. The top
 * title and bottom controls slide in and out with animations, and AutoHideHandler can hide them
 * after a delay.
 */
package com.selmelia.tutormeetcloud.playback

import android.app.ProgressDialog
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.selmelia.tutormeetcloud.R
import com.selmelia.tutormeetcloud.adapter.ChatAdapter
import com.selmelia.tutormeetcloud.playback.chat.SessionGestureListener
import com.selmelia.tutormeetcloud.playback.chat.SessionLayout
import com.selmelia.tutormeetcloud.utils.DialogUtils
import com.selmelia.tutormeetplussdk.callback.PlaybackCallback
import com.selmelia.tutormeetplussdk.common.ErrorCodeConst
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.PlaybackSpecialPositionInfo
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.playback.PlaybackClass
import com.ralbevo.androidcore.bugreport.BugReportManager
import com.ralbevo.androidcore.utils.TraceLog

import java.lang.ref.WeakReference

class TutorMeetPlusPlaybackActivity : AppCompatActivity() {

    /**
     * Created in initControl with the user's token as userId; seeks and play end clear it, and
     * onChatMessage batches append to it.
     */
    internal var chatBaseAdapter: ChatAdapter? = null

    /**
     * Set by onPlayEnd so the next play tap reopens the file instead of resuming; cleared by that
     * reopen or by any seek.
     */
    internal var isPlayEnd: Boolean = false

    private var playbackClass: PlaybackClass? = null

    /**
     * Tracks what the play button shows; onCreate sets it true right after openFile, and
     * setPlayingStatus keeps it in step with the icon.
     */
    private var isPlaying: Boolean = false

    /**
     * True only while the user drags the seek bar, so position updates from playback leave the
     * thumb where the finger is.
     */
    private var isSeeking: Boolean = false

    /**
     * Gets its token from the KEY_USER_ID extra and the parent role before it is handed to
     * PlaybackClass.
     */
    internal var userInfo = UserInfo()

    /**
     * Used as the delay in milliseconds for the auto-hide message (0x1f40 is 8000).
     */
    private val AUTO_HIDE = 0x1f40

    private lateinit var autoHideHandler: AutoHideHandler

    /**
     * Replaced each time a user with the coordinator role enters.
     */
    internal var teacherUserInfo: UserInfo = UserInfo()

    /**
     * Lazy, so the dialog is first built when showloading runs.
     */
    private val progress: ProgressDialog by lazy {
        ProgressDialog(this, R.style.ProgressDialogTheme)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        TraceLog.i()
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_tmplus_playback)
        val intent = getIntent()
        val bundle = intent.getExtras()
        // getExtras() is force-unwrapped, so starting this activity without any extras throws; a
        // missing key only leaves the token unset.
        if (bundle!!.containsKey(KEY_USER_ID)) {
            userInfo.token = bundle.getString(KEY_USER_ID)!!
        }
        userInfo.role = TMPlusConfig.ROLE_PARENT

        // Must follow setContentView, because initControl looks up views, and precede
        // PlaybackClass creation so the adapter exists before callbacks arrive.
        initControl()
        // The application context is passed, not the activity, while the callback object still
        // reaches into this activity's views.
        playbackClass = PlaybackClass(getApplicationContext(), userInfo, playbackCallback)
        playbackClass?.openFile()
        showloading()
        isPlaying = true
    }

    private fun showloading() {
        if (!progress.isShowing()) {
            progress.show()
        }
    }

    /**
     * Called by onLoadProgress once loading passes 98.
     */
    internal fun dismiss() {
        progress.dismiss()
    }

    private fun initControl() {
        TraceLog.i()
        findViewById<LinearLayout>(R.id.llConsultant).setOnClickListener(onConsultantViewClickListener)
        findViewById<LinearLayout>(R.id.llChat).setOnClickListener(onChatViewClickListener)
        findViewById<ImageView>(R.id.playOrPauseButtonv2).setOnClickListener(onPausePlayListener)
        findViewById<SeekBar>(R.id.playbackSeekBar).setOnSeekBarChangeListener(onSeekBarChangeListener)
        chatBaseAdapter = ChatAdapter(this)
        chatBaseAdapter?.userId = userInfo.token
        // The chat list uses a plain vertical LinearLayoutManager fed by chatBaseAdapter.
        findViewById<RecyclerView>(R.id.rvchat).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.rvchat).setAdapter(chatBaseAdapter)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(onBackClickListener)
        findViewById<SessionLayout>(R.id.rlRootView).setGestureDetectorListener(sessionGestureListener)
        autoHideHandler = AutoHideHandler(this)
        // make  default consulted
        findViewById<LinearLayout>(R.id.llConsultant).setSelected(true)
        // Chat starts GONE here; tab switches later toggle it with INVISIBLE, which keeps its
        // layout space.
        findViewById<LinearLayout>(R.id.chatLayout).setVisibility(View.GONE)
    }

    public override fun onPause() {
        super.onPause()
        TraceLog.i()
        // Only pauses the SDK player; isPlaying and the button icon stay as they were.
        playbackClass?.pause()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Closes the player when the activity is destroyed so the SDK stops delivering callbacks
        // for it.
        playbackClass?.let {
            it.close()
        }
    }

    private fun sendAutoHide() {
        TraceLog.i()
        val msg = autoHideHandler.obtainMessage()
        msg.what = AutoHideHandler.MGS_HIDE
        // Removing any queued hide first restarts the delay, so at most one hide message is
        // pending at a time.
        autoHideHandler.removeMessages(AutoHideHandler.MGS_HIDE)
        autoHideHandler.sendMessageDelayed(msg, AUTO_HIDE.toLong())
    }

    private fun showHide() {
        TraceLog.i()
        // isShown is also false when a parent is hidden, so the bottom controls' visibility alone
        // decides whether both bars hide or show.
        if (findViewById<LinearLayout>(R.id.playBackControls).isShown()) {
            hide()
        } else {
            show()
        }
    }

    /**
     * Keeps the flag and the button image together: shape while playing, playping while paused.
     */
    internal fun setPlayingStatus(playStatus: Boolean) {
        isPlaying = playStatus
        if (isPlaying) {
            findViewById<ImageView>(R.id.playOrPauseButtonv2).setImageResource(R.drawable.shape)
        } else {
            findViewById<ImageView>(R.id.playOrPauseButtonv2).setImageResource(R.drawable.playping)
        }

    }

    private fun hide() {
        TraceLog.i()
        toolHide()
        controlHide()
    }

    private fun show() {
        toolShow()
        controlShow()
    }

    private fun controlShow() {
        TraceLog.i()
        // Cancels any running slide first; the isShown check then skips the animation if the
        // controls are already visible.
        findViewById<LinearLayout>(R.id.playBackControls).clearAnimation()
        if (!findViewById<LinearLayout>(R.id.playBackControls).isShown()) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_bottom)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The root view is made unclickable while the controls slide, so taps are
                    // ignored until the animation ends.
                    findViewById<SessionLayout>(R.id.rlRootView).setClickable(false)
                }

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<SessionLayout>(R.id.rlRootView).setClickable(true)
                    // Visibility is set only when the slide finishes.
                    findViewById<LinearLayout>(R.id.playBackControls).setVisibility(View.VISIBLE)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            findViewById<LinearLayout>(R.id.playBackControls).startAnimation(animation)
        }
    }

    private fun toolShow() {
        TraceLog.i()
        // Same pattern as controlShow, for the top title bar, without blocking root clicks.
        findViewById<RelativeLayout>(R.id.topTitle).clearAnimation()
        if (!findViewById<RelativeLayout>(R.id.topTitle).isShown()) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_top)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<RelativeLayout>(R.id.topTitle).setVisibility(View.VISIBLE)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            findViewById<RelativeLayout>(R.id.topTitle).startAnimation(animation)
        }

    }

    private fun controlHide() {
        TraceLog.i()
        findViewById<LinearLayout>(R.id.playBackControls).clearAnimation()
        // Only animates out when the controls are currently shown; GONE at the end frees their
        // layout space.
        if (findViewById<LinearLayout>(R.id.playBackControls).isShown()) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    findViewById<SessionLayout>(R.id.rlRootView).setClickable(false)
                }

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<SessionLayout>(R.id.rlRootView).setClickable(true)
                    findViewById<LinearLayout>(R.id.playBackControls).setVisibility(View.GONE)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            findViewById<LinearLayout>(R.id.playBackControls).startAnimation(animation)
        }

    }

    private fun toolHide() {
        TraceLog.i()
        findViewById<RelativeLayout>(R.id.topTitle).clearAnimation()
        // Slides the title bar up and marks it GONE once the animation finishes.
        if (findViewById<RelativeLayout>(R.id.topTitle).isShown()) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<RelativeLayout>(R.id.topTitle).setVisibility(View.GONE)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            findViewById<RelativeLayout>(R.id.topTitle).startAnimation(animation)
        }

    }

    // timestamp is in milliseconds; shown as mm:ss
    internal fun setPositionDurtion(timestamp: Long) {
        // Milliseconds are split into whole minutes and seconds, e.g. 125000 ms gives 125 s, min
        // 2, sec 5, shown as 02:05.
        val time = timestamp / 1000
        var min = time / 60
        val sec = time - 60 * min
        // Posted to the UI thread because it is called both from SDK callbacks and from seek bar
        // listeners.
        runOnUiThread(Runnable {
            if (!isSeeking) {
                // Seek bar progress is in milliseconds, matching the max set in onDuration; it is
                // skipped during a drag.
                findViewById<SeekBar>(R.id.playbackSeekBar).setProgress(timestamp.toInt())
            }
            findViewById<TextView>(R.id.txtCurrentTime).setText(
                    String.format("%02d", min) + ":" + String.format("%02d", sec))
        })
    }

    /**
     * Back arrow simply finishes; onDestroy then closes the player.
     */
    private val onBackClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            TraceLog.i()
            finish()
        }
    }


    /**
     * Consultant tab: selects its header, shows the consultant panel and hides chat while keeping
     * its space.
     */
    private val onConsultantViewClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            TraceLog.i()
            findViewById<LinearLayout>(R.id.llConsultant).setSelected(true)
            findViewById<LinearLayout>(R.id.llChat).setSelected(false)
            findViewById<RelativeLayout>(R.id.consultantLayout).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.chatLayout).setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Chat tab: the mirror image of the consultant tab listener.
     */
    private val onChatViewClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            TraceLog.i()
            findViewById<LinearLayout>(R.id.llConsultant).setSelected(false)
            findViewById<LinearLayout>(R.id.llChat).setSelected(true)
            findViewById<RelativeLayout>(R.id.consultantLayout).setVisibility(View.INVISIBLE)
            findViewById<LinearLayout>(R.id.chatLayout).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Single taps on the root layout are only logged.
     */
    private val sessionGestureListener = object : SessionGestureListener {
        override fun onSingleTapConfirmed() {
            TraceLog.i()
        }
    }

    private val onPausePlayListener = object : View.OnClickListener {

        override fun onClick(v: View?) {
            TraceLog.i(isPlaying.toString())
            // Chooses by current state: pause if playing; if playback has ended, reopen from the
            // start; otherwise resume where it paused.
            if (isPlaying) {
                playbackClass?.let {
                    it.pause()
                }
            } else {
                if (isPlayEnd) {
                    playbackClass?.let {
                        it.openFile()
                    }
                    isPlayEnd = false
                } else {
                    playbackClass?.let {
                        it.resume()
                    }
                }
            }
            // The icon and flag flip whether or not playbackClass exists.
            setPlayingStatus(!isPlaying)
        }
    }

    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            TraceLog.i()
            // Fires for user drags and for setProgress calls made by setPositionDurtion, so the
            // time label tracks the thumb either way.
            setPositionDurtion(seekBar.getProgress().toLong())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            TraceLog.i(seekBar.getProgress().toString())
            // Raised before the drag so onPositionUpdate stops moving the thumb.
            isSeeking = true
            setPositionDurtion(seekBar.getProgress().toLong())
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            TraceLog.i()
            // The label shows the drop point before isSeeking is lowered again.
            setPositionDurtion(seekBar.getProgress().toLong())
            isSeeking = false
            if (playbackClass != null) {
                // Chat is emptied before seeking so messages from the old position are dropped;
                // later onChatMessage batches fill it again.
                chatBaseAdapter?.clear()
            playbackClass?.seek(seekBar.getProgress().toLong())
            // After a seek playback is no longer at its end, so the play button returns to pause
            // and resume instead of reopening.
            isPlayEnd = false
            setPlayingStatus(true)
            }
        }
    }

    /**
     * Most callbacks post their UI work through runOnUiThread; onPositionUpdate relies on
     * setPositionDurtion doing so, and onLoadProgress calls dismiss directly.
     */
    private val playbackCallback = object : PlaybackCallback {

        override fun onUserEnter(userInfo: UserInfo, videoView: View) {
            TraceLog.i()
            runOnUiThread(Runnable {
                // The coordinator's video replaces whatever the teacher container held; a camera
                // value of -1 shows the placeholder image instead.
                if (userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                    TraceLog.i()
                    teacherUserInfo = userInfo
                    findViewById<RelativeLayout>(R.id.teacherVideoView).removeAllViews()
                    findViewById<RelativeLayout>(R.id.teacherVideoView).addView(videoView)
                    findViewById<ImageView>(R.id.iv_teacher_default).visibility = if (userInfo.camera == -1) View.VISIBLE else View.GONE
                    findViewById<RelativeLayout>(R.id.teacherVideoView).visibility = View.VISIBLE
                } else {
                    TraceLog.i()
                    // Among other roles only the user's own video is shown; any other participant
                    // is ignored.
                    if (userInfo.isMe) {
                        findViewById<LinearLayout>(R.id.studentVideoView).removeAllViews()
                        findViewById<LinearLayout>(R.id.studentVideoView).addView(videoView)
                        findViewById<LinearLayout>(R.id.studentVideoView).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_default_student).visibility = if (userInfo.camera == -1) View.VISIBLE else View.GONE
                    }
                }
            })
        }

        override fun onUserLeave(userInfo: UserInfo) {
            TraceLog.i()
            runOnUiThread(Runnable {
                if (userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                    TraceLog.i()

                    findViewById<RelativeLayout>(R.id.teacherVideoView).removeAllViews()
                    // INVISIBLE keeps the teacher slot's space while the placeholder shows in its
                    // place.
                    findViewById<RelativeLayout>(R.id.teacherVideoView).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_teacher_default).visibility = View.VISIBLE

                } else {
                    TraceLog.i()
                    if (userInfo.isMe) {
                        findViewById<LinearLayout>(R.id.studentVideoView).removeAllViews()
                        findViewById<LinearLayout>(R.id.studentVideoView).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.iv_default_student).visibility = View.VISIBLE
                    }
                }
            })
        }

        override fun onWhiteboardView(view: View) {
            TraceLog.i()
            runOnUiThread(Runnable {
                // The whiteboard container keeps only the latest view.
                findViewById<RelativeLayout>(R.id.tmpluswhiteboardView).removeAllViews()
                findViewById<RelativeLayout>(R.id.tmpluswhiteboardView).addView(view)
            })
        }

        override fun onError(code: String, msg: String) {
            TraceLog.e(" msg = $msg code = $code")
            // Every error is reported with the message, code and token before the dialog appears.
            BugReportManager.getsInstance().reportIssue(" tutormeetplussdk tuturmeet plus 2.0 issue msg = $msg code = $code token=${userInfo.token}")
            runOnUiThread(Runnable {
                // Code 401 gets its own string; any other code shows a connection failure text
                // with the SDK message and code appended.
                val errorMsg = if (code == ErrorCodeConst.ERROR_CODE_401)
                        getString(R.string.ERROR_CODE_401)
                    else " ${getString(R.string.CONNECT_FAIL)}" + " \n " + getString(R.string.error_msg) + msg + "  Error\uff1a" + code
                DialogUtils.showConfirmDialog(this@TutorMeetPlusPlaybackActivity, errorMsg, getString(R.string.msg_ok), object : DialogUtils.OnClickDialogListener {
                    override fun onClick(button: Int) {
                        // Whichever button is pressed, the dialog closes the activity.
                        finish()
                    }
                })
            })
        }

        override fun onChatMessage(msgList: List<ChatMessage>) {
            TraceLog.i()
            runOnUiThread(Runnable {
                chatBaseAdapter?.addChatMessage(msgList)
            })
        }

        // Special positions are only logged; nothing is drawn for them.
        override fun onSpecialPosition(list: List<PlaybackSpecialPositionInfo>) {
            TraceLog.i()
        }

        override fun onPositionUpdate(timestamp: Long) {
            TraceLog.i(timestamp.toString())
            setPositionDurtion(timestamp)
        }

        override fun onDuration(duration: Long) {
            TraceLog.i(duration.toString())
            // Same split as setPositionDurtion, without hours: 3600000 ms gives 3600 s, min 60,
            // sec 0, shown as 60:00.
            val time = duration / 1000
            val min = time / 60
            val sec = time - 60 * min
            runOnUiThread(Runnable {
                // Max is the duration in milliseconds, so the max becomes wrong once a duration
                // exceeds Int range.
                findViewById<SeekBar>(R.id.playbackSeekBar).setMax(duration.toInt())
                findViewById<TextView>(R.id.txtTotalTime).setText(
                        String.format("%02d", min) + ":" + String.format("%02d", sec))
            })
        }

        override fun onPlayEnd(timestamp: Long) {
            TraceLog.i()
            runOnUiThread(Runnable {
                // Set before setPlayingStatus so the next play tap reopens the file; the label and
                // thumb return to 0 unless a drag is in progress.
                isPlayEnd = true
                setPlayingStatus(false)
                setPositionDurtion(0)
                chatBaseAdapter?.clear()
            })
        }

        override fun onUserStateChange(userInfo: UserInfo, state: UserInfo.UserInfoState) {
            runOnUiThread(Runnable {
                // Only camera changes affect the UI: placeholder and video container get opposite
                // visibility from the camera value; gift changes are logged and others ignored.
                when (state) {
                    UserInfo.UserInfoState.STATE_CAMERA -> {
                        TraceLog.i()
                        if (userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                            // Uses INVISIBLE here, unlike onUserEnter which hides the placeholder
                            // with GONE.
                            findViewById<ImageView>(R.id.iv_teacher_default).setVisibility(if (userInfo.camera == -1) View.VISIBLE else View.INVISIBLE)
                            findViewById<RelativeLayout>(R.id.teacherVideoView).setVisibility(if (userInfo.camera != -1) View.VISIBLE else View.INVISIBLE)
                        } else {
                            if (userInfo.isMe) {
                                findViewById<ImageView>(R.id.iv_default_student).setVisibility(if (userInfo.camera == -1) View.VISIBLE else View.INVISIBLE)
                                findViewById<LinearLayout>(R.id.studentVideoView).setVisibility(if (userInfo.camera != -1) View.VISIBLE else View.INVISIBLE)
                            }
                        }
                    }
                    UserInfo.UserInfoState.STATE_GIFT -> {
                        TraceLog.i()
                    }
                    else -> {
                    }
                }
            })
        }

        override fun onLoadProgress(progress: Int) {
            TraceLog.i(progress.toString())
            // The loading dialog closes once progress reaches 99 or more; lower values only log.
            if (progress > 98) {
                dismiss()
            }
        }
    }

    /**
     * Bound to the main looper so hide runs on the UI thread; the activity is held weakly so a
     * queued message does not keep it strongly referenced.
     */
    class AutoHideHandler(activity: TutorMeetPlusPlaybackActivity) : Handler(Looper.getMainLooper()) {
        private val sessionRoomPlaybackActivity = WeakReference<TutorMeetPlusPlaybackActivity>(activity)

        override fun handleMessage(msg: Message) {
            TraceLog.i()
            // Messages with any other what value, or arriving after the activity has been
            // collected, are ignored.
            if (msg.what == MGS_HIDE && sessionRoomPlaybackActivity.get() != null) {
                sessionRoomPlaybackActivity.get()!!.hide()
            }
        }

        companion object {
            /**
             * Public read, private write; the only message code sendAutoHide posts.
             */
            var MGS_HIDE = 0x1
                private set
        }
    }

    companion object {
        /**
         * Intent extra key whose value becomes userInfo.token and the chat adapter's userId.
         */
        const val KEY_USER_ID = "userId"
    }

}
