/*
 * Plays a host's live stream in a lobby through an ijkplayer video view. When the coordinator
 * enters, the code fetches a stream URL from the service with the local user's token.
 * initStreamUrl parses the reply, gives the host and the view to the room callback, and starts
 * playback. A shared handler drives recovery: completion restarts playback at once, and an error
 * schedules a retry unless a successful start cancels it first. Volume and video-receive settings
 * take effect only while the view is playing, and close tears all of this down.
 */
package com.selmelia.tutormeetplussdk.room

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.selmelia.tutormeetplussdk.apmlog.ApmLogDo
import com.selmelia.tutormeetplussdk.apmlog.ApmLogType
import com.selmelia.tutormeetplussdk.callback.RoomCallback
import com.selmelia.tutormeetplussdk.common.Constants
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.okhttp.GenericsCallback
import com.selmelia.tutormeetplussdk.okhttp.JsonGenericsSerializator
import com.selmelia.tutormeetplussdk.okhttp.OkhttpUtils
import com.selmelia.tutormeetplussdk.player.media.IjkVideoView
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * isRoundVideo is only passed to the video view built in init.
 */
class LobbyRoom(private val context: Context,
                private val userInfo: UserInfo,
                isRoundVideo: Boolean,
                private val roomCallback: RoomCallback?)
{
    /**
     * Created once in initPlayer and reused by reloadVideo, which feeds the same view a new URI.
     */
    private var video_view: IjkVideoView? = null
    private var hostInfo: UserInfo? = null
    /**
     * Stays empty until a reply carries StreamUrl. An empty value sends initStreamUrl to the
     * failure path.
     */
    private var videoURL: String = ""
    /**
     * Gates retries in playError, so errors after the coordinator leaves do not reconnect.
     */
    private var coordinatorIsInRoom = false
    /**
     * With factor 10, the stored value 10 gives player volume 1.0 in setClientAudioVolume.
     */
    private var volume = 10
    private var receiveVideo = true

    /**
     * Milliseconds between an error and the retry in playError.
     */
    private val PLAY_ERROR_TIMEOUT = 5000


    /**
     * The no-argument Handler binds to the looper of the constructing thread, so both runnables
     * run there.
     */
    private var handler: Handler? = Handler()
    private var playErrorRunnable: Runnable = Runnable {
        playError()
    }

    private var restartRunnable: Runnable = Runnable {
        reloadVideo()
    }

    init{
        this.initPlayer(isRoundVideo)
        this.setPlayOnListener()
    }

    private fun initPlayer(isRoundVideo: Boolean) {
        // The native libraries must be loaded before the IjkVideoView is created.
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")

        video_view = IjkVideoView(context, isRoundVideo)
    }

    private fun setPlayOnListener(){
        video_view?.setOnPreparedListener {
            Log.d(LobbyRoom::class.java.simpleName, "onPrepared")
        }
        video_view?.setOnPlayState(object: IjkVideoView.OnPlayState{
            override fun onStartSucceed() {
                Log.d(LobbyRoom::class.java.simpleName, "onStartSucceed")
                // A start within PLAY_ERROR_TIMEOUT of an error cancels the pending retry.
                handler!!.removeCallbacks(playErrorRunnable)
            }

        })
        video_view?.setOnCompletionListener(object: IMediaPlayer.OnCompletionListener{
            override fun onCompletion(player: IMediaPlayer?) {
                Log.d(LobbyRoom::class.java.simpleName, "onCompletion")
                handler!!.postDelayed(restartRunnable, 0)
            }
        })

        video_view?.setOnErrorListener(object: IMediaPlayer.OnErrorListener{
            override fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
                Log.d(LobbyRoom::class.java.simpleName, "onError")

                // The retry runs 5000 ms later, and only if onStartSucceed has not removed it by
                // then.
                handler!!.postDelayed(playErrorRunnable, PLAY_ERROR_TIMEOUT.toLong())
                return false
            }
        })
    }

    private fun playError(){
        Log.d(LobbyRoom::class.java.simpleName, "palyError")
        // Without a coordinator there is nothing to replay, so only the pending runnable is
        // cleared.
        if(coordinatorIsInRoom){
            ApmLogDo.getInstance().sendLog(3, ApmLogType.PLAY, "ijkPlayer", "playError", "")
            reloadVideo();
        }
        handler?.removeCallbacks(playErrorRunnable)
    }

    private fun reloadVideo(){
        Log.d(LobbyRoom::class.java.simpleName, "reloadVideo")
        // The old playback is stopped and released before the URI is set again, so each reload
        // starts from a fresh player.
        video_view?.stopPlayback()
        video_view?.release(true)
        video_view?.stopBackgroundPlay()
        video_view?.setVideoURI(Uri.parse(videoURL))
        video_view?.start()
    }


     /**
      * This only clears the flag and reports the departure; it does not stop playback.
      */
     fun onCoordinatorOut() {
        coordinatorIsInRoom = false
        // Skips the callback if hostInfo was never set.
        hostInfo?.let { roomCallback?.onUserLeave(it) }
    }

    /**
     * The stream is looked up by the local user's token; the answer plays through initStreamUrl.
     */
     fun onCoordinatorIn(userInfo: UserInfo) {
        coordinatorIsInRoom = true
        hostInfo = userInfo
        // tag(this) lets close cancel this request if the room shuts down first.
        OkhttpUtils.get().url(TMPlusConfig.API_SERVICE_URI + "/api/v1/livestream/" + this.userInfo.token)
            .id(Constants.OkhttpsId.GETLIVESTREAM).tag(this)
            .build().execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // A network failure takes the same path as a reply without a usable URL.
                    onGetStreamUrlFail()
                }

                override fun onResponse(response: String, id: Int) {
                    initStreamUrl(response)
                }
            })
    }

    private fun initStreamUrl(strInfo: String) {
        try {
            val jsonObject = JSONObject(strInfo)
            Log.d(LobbyRoom::class.java.simpleName, "getLiveStreamInfo:$jsonObject")
            if (jsonObject.has("data")) {
                if (jsonObject.getJSONObject("data").has("Delay")) {
                    jsonObject.getJSONObject("data").getInt("Delay")
                }
                if (jsonObject.getJSONObject("data").has("StreamUrl")) {
                    val streamUrl = jsonObject.getJSONObject("data").getString("StreamUrl")
                    // If a later reply lacks StreamUrl, videoURL keeps the earlier value and that
                    // stream plays again.
                    videoURL = streamUrl
                }
            }
            // For example, a reply without data on the first entry leaves videoURL empty, so the
            // failure path runs and playback does not start.
            if (TextUtils.isEmpty(videoURL) || hostInfo == null || video_view == null) {
                onGetStreamUrlFail()
            } else {
                roomCallback?.onUserEnter(hostInfo!!, video_view!!)
                reloadVideo()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    fun getClientAudioVolume(name: String): Int{
        return volume
    }
    /**
     * Example: volume 5 with factor 10 gives 5*10/10 = 5, and the player gets 0.5. The value is
     * stored only while playing; otherwise false is returned.
     */
    fun setClientAudioVolume(name: String, volume: Int, factor: Int): Boolean {
        var playing = false
        if (video_view != null && video_view!!.isPlaying) {
            this.volume = volume
            var volume = volume.toFloat()
            volume = volume * factor.toFloat() / 10
            video_view?.setVolume(volume / 10)
            playing = true
        }
        return playing
    }

    fun getClientVideoReceive(name: String): Boolean{
        return receiveVideo
    }

    fun setClientVideoReceive(name: String, receive: Boolean): Boolean {
        var playing = false
        // The local copy allows the smart cast for the isPlaying check.
        val video_view = video_view
        if (video_view != null && video_view.isPlaying) {
            this.receiveVideo = receive
            // The render switch is posted to the main looper, and it reads receiveVideo when it
            // runs, so the latest call wins.
            Handler(Looper.getMainLooper()).post (
                object: Runnable{
                    override fun run() {
                        if (receiveVideo) {
                            this@LobbyRoom.video_view?.setRender(1)
                        } else {
                            this@LobbyRoom.video_view?.setRender(0)
                        }
                    }
                })
            playing = true
        }
        return playing
    }

    fun close(){
        // Cancels any pending stream lookup tagged with this instance.
        OkhttpUtils.getInstance().cancelTag(this)
        video_view?.stopPlayback()
        video_view?.release(true)
        video_view?.stopBackgroundPlay()
        // Pairs with native_profileBegin in initPlayer.
        IjkMediaPlayer.native_profileEnd()
        // Removing both runnables keeps a late error retry or restart from touching the released
        // view.
        handler?.removeCallbacks(playErrorRunnable)
        handler?.removeCallbacks(restartRunnable)
    }

    private fun onGetStreamUrlFail(){
        val jsonObject = JSONObject()
        try {
            jsonObject.putOpt("service", "LobbyRoom")
            jsonObject.putOpt("code", "650")
            jsonObject.putOpt("msg", "get stream url failed")
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }
    
}
