/*
 * Plays one user's recorded video in an IjkVideoView and maps its playback position onto the
 * recording's timeline using the item's beginTime and endTime. benginPlay builds the view, hands
 * it to the callback and starts playback. After that, getPlayPosition is polled to read progress
 * and detect stalls, and seek jumps to a timeline timestamp. Errors restart playback from the last
 * polled position, and completion is reported through the callback. close drops the view, so
 * isPlaying becomes false.
 */
package com.selmelia.tutormeetplussdk.playback

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.Records
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.player.media.IjkVideoView
import tv.danmaku.ijk.media.player.IMediaPlayer

class IjkplayerClient(private val context: Context?, private var userInfo: UserInfo, private var isParent: Boolean, private var videoInfo: Records.RecordItem.VideoItemInfo, private var callback: IjkplayerClientCallback?) {

    private var videoView: IjkVideoView? = null
    /**
     * Counts consecutive getPlayPosition polls where the position has not moved; it is reset when
     * the position moves.
     */
    private  var canNotPlayTimes = 0
    private var currentPlayPosition = 0
    private var isCanPlay = true

    interface IjkplayerClientCallback{
        fun onUserEnter(userInfo: UserInfo, videoView: View)
        fun onPlayCompletion(userInfo: UserInfo)
    }

    /**
     * seekPosition is an offset into this video, not a timeline timestamp.
     */
    fun benginPlay(seekPosition:Long){
        // initPlayer passes the new view to onUserEnter before any URI is set.
        initPlayer()
        videoView?.setVideoURI(Uri.parse(videoInfo.url))
        videoView?.seekTo(seekPosition.toInt())
        videoView?.start()
    }

    fun pause(){
        // Throws if called before benginPlay or after close.
        if (videoView!!.isPlaying) videoView?.pause()
    }

    fun resume(){
        videoView?.start()
    }

    fun close(){
        videoView?.stopPlayback()
        videoView?.release(true)
        videoView?.stopBackgroundPlay()
        videoView = null
    }

    /**
     * Example: beginTime 5000 and position 2500 return 7500/1000 = 7. The third unchanged poll in
     * a row returns 0 and clears isCanPlay until the position moves again.
     */
    fun getPlayPosition(): Long {
        // Count consecutive polls where the position did not advance
        if (currentPlayPosition == videoView!!.currentPosition){
            canNotPlayTimes ++
        } else{
            canNotPlayTimes = 0
            isCanPlay = true
        }

        if (canNotPlayTimes >= 3){
            isCanPlay = false
            return 0
        }

        // This is only updated on polls that are not treated as a stall, so reStartVideo resumes
        // from here.
        currentPlayPosition = videoView!!.currentPosition
        return (videoInfo.beginTime + currentPlayPosition)/1000
    }

    fun isCanPlay() = isCanPlay

    /**
     * True from benginPlay until close.
     */
    fun isPlaying() = videoView!=null
    fun isTeacher() = userInfo.role == TMPlusConfig.ROLE_COORDINATOR
    fun isMe(token: String) = userInfo.token == token
    fun isSeekToEnd(timestamp: Long):Boolean {
        // Both bounds are exclusive, so a timestamp equal to beginTime or endTime counts as the
        // end.
        if (timestamp > videoInfo.beginTime && timestamp < videoInfo.endTime){
            return false
        }
        return true
    }

    fun seek(timestamp: Long){
        // Example: beginTime 5000 and timestamp 8000 seek to 3000.
        videoView?.seekTo((timestamp - videoInfo.beginTime).toInt())
    }

    fun getUserInfo() = userInfo
    fun getVideoView(): View? = videoView

    private fun initPlayer(){
        // The third argument is true only when exactly one of isParent and userInfo.isMe is true.
        if (isParent) {
            if (userInfo.isMe) videoView = IjkVideoView(context, false, false)
            else videoView = IjkVideoView(context, false, true)
        } else {
            if (userInfo.isMe) videoView = IjkVideoView(context, false, true)
            else videoView = IjkVideoView(context, false, false)
        }

        callback?.onUserEnter(userInfo, videoView!!)
        setPlayOnListener()
    }

    private fun reStartVideo(){
        videoView?.stopPlayback()
        videoView?.release(true)
        videoView?.stopBackgroundPlay()
        videoView?.setVideoURI(Uri.parse(videoInfo.url))
        videoView?.seekTo(currentPlayPosition)
        videoView?.start()
    }

    private fun setPlayOnListener(){
        videoView?.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                Log.d("PlaybackRoom", "onError")
                reStartVideo()
                // Returning false leaves error handling after the restart to the view.
                return false
            }
        })

        videoView?.setOnPlayState(object : IjkVideoView.OnPlayState{
            override fun onStartSucceed() {
                Log.d("IjkplayerClient", "onStartSucceed")
            }
        })


        videoView?.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: IMediaPlayer?) {
                Log.d("IjkplayerClient", "onCompletion")
                callback?.onPlayCompletion(userInfo)
            }
        })
    }

}
