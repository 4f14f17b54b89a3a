/*
 * Drives screenshot sharing from the session room screen, holding the activity and session number
 * it was built with. A click on the capture button lazily creates a ScreenshotManager, pauses
 * playback, and either starts capture at once when projection data is already held or asks the
 * system for screen capture permission. The permission result re-enters through
 * captureByRequestPermission, which stores it and starts the same delayed capture. When capture
 * finishes, the callback sends the file path and session number to another screen, shows the
 * button again, shows a toast and plays a shutter sound.
 */
package com.selmelia.sessionroomlibrary

import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.Toast

import com.selmelia.business.module.screenShots.IScreenshotCallBack
import com.selmelia.business.module.screenShots.ScreenshotManager
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.core.databean.IntentFilterAct

class ScreenshotShareManager {

    /**
     * Created on the first click and kept for later captures; destory releases its projection.
     */
    var screenshotManager: ScreenshotManager? = null
    private lateinit var sessionRoomActivity: SessionRoomActivity
    lateinit var sessionSn: String

    constructor(sessionRoomActivity: SessionRoomActivity, sessionSn: String) {
        this.sessionRoomActivity = sessionRoomActivity
        this.sessionSn = sessionSn
    }

    /**
     * 播放截屏音效
     */
    private fun playSound() {
        try {
            // Up to 5 streams on the music channel; loading is asynchronous, so playback waits for
            // the load-complete callback.
            val soundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 0)
            val soundId = soundPool.load(sessionRoomActivity, R.raw.camera_click, 1)
            soundPool.setOnLoadCompleteListener(object : SoundPool.OnLoadCompleteListener {
                override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
                    soundPool.play(soundId, 1f, 1f, 0, 0, 1f)

                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startVisable() {
        // Hides the capture button, title bar and playback controls before the frame is grabbed.
        sessionRoomActivity.imgCapture.visibility = View.GONE
        sessionRoomActivity.rl_title.visibility = View.GONE
        sessionRoomActivity.playBackControl.visibility = View.GONE
    }

    private fun beginCapture() {
        startVisable()
        // The handler binds to the calling thread's looper, here the click or result thread.
        val handler = Handler()
        // The 200 ms delay gives the hidden views time to leave the screen before capture starts.
        handler.postDelayed(object : Runnable {
            override fun run() {
                screenshotManager?.startCapture()
            }
        }, 200)
    }

    /**
     * 静默开始录屏
     *
     * @param resultCode
     * @param resultData
     */
    fun captureByRequestPermission(resultCode: Int, resultData: Intent) {
        TraceLog.i()
        startVisable()
        // Supplies the granted resultCode and data so the manager can build its projection before
        // capture begins.
        screenshotManager?.setCode(resultCode, resultData)
        beginCapture()
    }

    fun destory() {
        screenshotManager?.tearDownMediaProjection()
    }


    /**
     * Runs after each capture stops; the filePath can be null and is passed through as is.
     */
    private val screenshotCallBack: IScreenshotCallBack = object : IScreenshotCallBack {
        override fun onScreenStop(filePath: String?, uri: Uri) {
            TraceLog.i(filePath)
            val intent = Intent()
            intent.action = IntentFilterAct.screenAction
            intent.putExtra(IntentFilterAct.screenPathKey, filePath)
            intent.putExtra(IntentFilterAct.screenSessionKey, sessionSn)
            sessionRoomActivity.startActivity(intent)

            // toast提示
            sessionRoomActivity.imgCapture.visibility = View.VISIBLE
            Toast.makeText(sessionRoomActivity,
                            sessionRoomActivity.getString(R.string.capture_save_gallery), Toast.LENGTH_LONG).show()

            // 播放声音
            playSound()
        }
    }

    /**
     * 分享按钮的点击监听
     */
    val onCaptureClickListener = View.OnClickListener {
        // 截屏分享
        if (screenshotManager == null) {
            screenshotManager = ScreenshotManager(sessionRoomActivity, screenshotCallBack)
        }

        // Local copy lets the compiler smart-cast the mutable property to non-null.
        val shotManager = screenshotManager
        if (shotManager != null) {
            // Pauses playback when it is running so the captured frame is steady.
            if (!sessionRoomActivity.isPause) {
                sessionRoomActivity.recordedPauseOrPLay()
            }

            // Captures directly only when permission data is held and a projection manager is
            // returned; otherwise it asks the user.
            if (shotManager.resultData != null && shotManager.setupMediaProjectionManager() != null) {
                TraceLog.i("shotManager.startCapture()")
                startVisable()
                beginCapture()
            } else {
                TraceLog.i("shotManager.startCapture()")
                // Below API 21 this branch does nothing, since screen capture intents need
                // Lollipop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sessionRoomActivity.startActivityForResult(shotManager.setupMediaProjectionManager()?.createScreenCaptureIntent(),
                                    REQUEST_MEDIA_PROJECTION)
                }
            }
        }
    }


    companion object {
        /**
         * Marks the activity result of the screen capture request.
         */
        const val REQUEST_MEDIA_PROJECTION = 17
    }
}
