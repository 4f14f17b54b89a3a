/*
 * Plays a shared video in an IjkVideoView when the room sends commands. onVideoLoad creates the
 * view once, hands it to the RoomCallback and sets the URL. onVideoPlay, onVideoPause and
 * onVideoStop then seek, start, pause or tear down the player. Each of these posts its work to the
 * main looper, so view calls run on the UI thread in the order they arrive. While the video plays,
 * a Timer fires every second and hands process to a single-thread executor, which stores the
 * current position and reports it through the callback. The error listener restarts playback from
 * that stored position, and completion stops the timer and reports a stop.
 */
package com.selmelia.tutormeetplussdk.room.client

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.player.media.IjkVideoView
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import tv.danmaku.ijk.media.player.IMediaPlayer

class VideoPlayClient(context: Context?, callback: RoomCallback) {
    private var videoView: IjkVideoView? = null
    private var context: Context? = null
    private var callback: RoomCallback? = null
    private var url: String = ""
    internal val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var positionTimer: Timer? = null
    private var currentPlayPosition = 0

    init {
        this.context = context
        this.callback = callback
    }

    /**
     * Only the first load creates a player; later loads are logged and ignored until close sets
     * videoView back to null, so a new URL needs onVideoStop or close first.
     */
    fun onVideoLoad(url: String) {
        Log.i(TAG, "onVideoLoad: " + url)
        if (videoView != null) {
            Log.i(TAG, "videoView != null")
        }
        else {
            Handler(Looper.getMainLooper()).post {
                this.url = url
                initPlayer()

                videoView?.setVideoURI(Uri.parse(this.url))
            }
        }
    }

    fun onVideoPlay(ts: Int) {
        Handler(Looper.getMainLooper()).post {
            Log.i(TAG, "onVideoPlay: " + ts)
            // A negative ts just resumes from where the player is, for example -1, while 30000
            // seeks there first and then starts.
            if (ts >= 0) {
                videoView?.seekTo(ts)
            }
            videoView?.start()
            enablePositionTimer(true, 1000)
        }
    }

    fun onVideoPause(ts: Int) {
        Handler(Looper.getMainLooper()).post {
            Log.i(TAG, "onVideoPause: " + ts)
            // Seeking and pausing happen only while the player is playing; the position timer is
            // stopped either way.
            if (videoView?.isPlaying() == true) {
                videoView?.seekTo(ts)
                videoView?.pause()
            }
            enablePositionTimer(false, 1000)
        }
    }

    fun onVideoStop(ts: Int) {
        Handler(Looper.getMainLooper()).post {
            Log.i(TAG, "onVideoStop: " + ts)
            close()
        }
    }

    /**
     * Runs on the caller's thread; onVideoStop reaches it through the main looper.
     */
    fun close() {
        Log.i(TAG, "close")
        enablePositionTimer(false, 1000)

        videoView?.stopPlayback()
        videoView?.release(true)
        videoView?.stopBackgroundPlay()
        videoView = null
    }

    private fun initPlayer() {
        Log.i(TAG, "initPlayer")
        videoView = IjkVideoView(context, false, false, 0);
        setPlayOnListener()
        if (callback != null)
            // videoView was assigned on the line above, so the !! cannot fail here.
            callback?.onVideoPlayView(videoView!! as View)
    }

    private fun reStartVideo() {
        videoView?.stopPlayback()
        videoView?.release(true)
        videoView?.stopBackgroundPlay()

        // Reuses the same view with the stored url and resumes from currentPlayPosition, the last
        // value process recorded, so up to about one timer period of playback can repeat.
        videoView?.setVideoURI(Uri.parse(url))
        videoView?.seekTo(currentPlayPosition)
        videoView?.start()
    }

    private fun setPlayOnListener() {
        Log.i(TAG, "setPlayOnListener")
        videoView?.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                Log.i(TAG, "onError")
                reStartVideo()
                return false
            }
        })
        videoView?.setOnPlayState(object : IjkVideoView.OnPlayState{
            override fun onStartSucceed() {
                Log.i(TAG, "onStartSucceed")
                val duration = videoView?.getDuration()
                Log.i(TAG, "duration: " + duration)
                if (callback != null)
                    // duration!! throws if getDuration is reached after close has cleared the
                    // view.
                    callback?.onVideoPlayDuration(duration!!)
            }
        })
        videoView?.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
            override fun onCompletion(it: IMediaPlayer?) {
                Log.i(TAG, "onCompletion")
                enablePositionTimer(false, 1000)
                if (callback != null)
                    callback?.onVideoStop(0)
            }
        })
    }

    /**
     * Enabling schedules a task with zero delay on the Timer, creating the Timer if needed.
     * Disabling cancels the Timer and drops it, so the next enable builds a fresh one, since a
     * cancelled Timer cannot take new tasks.
     */
    private fun enablePositionTimer(enable: Boolean, periodMs: Int) {
        if (enable) {
            try {
                if (positionTimer == null) { positionTimer = Timer() }
                positionTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // The Timer thread only forwards to the single-thread executor, so process
                        // calls run one at a time, apart from both the Timer and main threads.
                        executor.execute {
                            process()
                        }
                    }
                },0, periodMs.toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            positionTimer?.cancel()
            positionTimer = null
        }
    }

    internal fun process() {
        // The stored position is what reStartVideo seeks back to after a playback error.
        currentPlayPosition = videoView?.getCurrentPosition()!!
        if (callback != null)
            callback?.onVideoPlayPosition(currentPlayPosition)
    }

    companion object {
        private const val TAG = "VideoPlayClient"
    }
}
