/*
 * Plays back a recorded class session by keeping one video player per user in step with a shared
 * timeline and an event log. Construction sorts each user's recorded segments and prepares the
 * event log reader. openFile reads that log on a background thread. Once eventLogParseFinish
 * fires, a Handler loop calls process about once a second. Each tick reads the current position
 * from a playing video, or from a wall-clock fallback when none is usable, reports it to the host,
 * advances the events, and opens or closes players by segment. The clients and clientBeginTimes
 * maps, keyed by user token, hold the live players; seek, pause, resume and close all act on that
 * same state.
 */
package com.selmelia.tutormeetplussdk.playback

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import com.selmelia.tutormeetplussdk.callback.PlaybackInterface
import com.selmelia.tutormeetplussdk.config.TMPlusConfig.Companion.ROLE_PARENT
import com.selmelia.tutormeetplussdk.config.TMPlusConfig.Companion.TAG_PLAYBACK
import com.selmelia.tutormeetplussdk.data.Records
import com.selmelia.tutormeetplussdk.data.UserInfo

import java.lang.ref.WeakReference

import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Implements both client callbacks, so the event log reader reports parse completion here and each
 * video player reports its view and completion here.
 */
class PlaybackRoom(context:Context, userInfo: UserInfo, records: Records, playbackInterface: PlaybackInterface) : EventLogClient.EventLogClientCallback, IjkplayerClient.IjkplayerClientCallback {

    //process
    private val PROGRESS_NEXT = 1
    private var context: Context = context
    private var records:Records ?= null
    private var myUserInfo: UserInfo ?= null
    private var callback: PlaybackInterface ?= null
    private var playHandler: PlayHandler ?= null
    private var eventLogClient: EventLogClient ?= null
    private var clients: MutableMap<String, IjkplayerClient> ?= null
    /**
     * Earliest segment beginTime, cut to whole seconds; the absolute second that counts as
     * playback position zero.
     */
    private var timestampBase : Long = 0
    /**
     * Absolute end second as reported by the event log reader; process stops once the current
     * timestamp reaches it.
     */
    private var endTimestamp : Long = 0
    private var isEventLogParseFinish = false
    private var isPlayPause = false
    private var isClosed = false
    /**
     * Holds the beginTime of the segment each token's player was started on, so playFiles can tell
     * when a user has moved to a different segment.
     */
    private val clientBeginTimes = mutableMapOf<String, Long>()
    /**
     * The wall-clock fallback works from two values: the millisecond time when counting started,
     * with 0 meaning not counting, and the absolute millisecond position at that moment.
     */
    private var systemClockBeginTime = 0L
    private var systemClockTimeBase = 0L

    init {
        clients = mutableMapOf()
        playHandler = PlayHandler(this)
        this.context = context
        this.myUserInfo = userInfo
        this.records = records
        this.callback = playbackInterface
        // Puts each user's segments in beginTime order; lists with one entry need no sort.
        this.records?.info?.forEach { item ->
            if (item.data.size > 1) {
                item.data.sortBy { it.beginTime }
            }
        }

        // Only the first event log URL is used; an empty eventLog fails here.
        val eventLogUrl = records.eventLog[0]
        eventLogClient = EventLogClient(records.sessionRoomId, eventLogUrl, callback!!)
        eventLogClient?.setEventLogClientCallback(this)

        // Loads the native player libraries once per process; the profiling begun here is ended in
        // close().
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Parsing runs in the background, so the position loop waits until eventLogParseFinish starts
     * it.
     */
    fun openFile() {
        startPlayback()
        getMaterialsList()
    }

    /**
     * Takes a position in ms relative to the start. With timestampBase 1000 s, seek(5000) gives
     * seekPosition 1,005,000 ms and syncs events at second 1005.
     */
    fun seek(timestamp: Long) {
        Log.d(TAG_PLAYBACK, "seek: $timestamp")
        // Removes the pending tick and marks the room paused, so a tick during the rebuild returns
        // early.
        playHandler?.removeMessages(PROGRESS_NEXT)
        isPlayPause = true
        val seekPosition = timestampBase * 1000 + timestamp
        //sync events by seek position
        eventLogClient?.syncBySeek(seekPosition / 1000)

        // Restarts the fallback clock at the seek position; a begin time of 0 makes the next clock
        // read start counting afresh.
        systemClockTimeBase = seekPosition
        systemClockBeginTime = 0

        // Closes every live player and tells the host that user left; for the local user, the gift
        // count at the new position is reported first.
        clients?.keys?.forEach {
            val userInfo = eventLogClient?.getUserInfo(it)
            if (userInfo != null) {
                if (userInfo.token == myUserInfo?.token) {
                    userInfo.isMe = true
                    userInfo.role = myUserInfo!!.role
                }
                val stateInfo = eventLogClient?.getUserStateInfo(it, seekPosition / 1000)
                if (stateInfo != null) {
                    userInfo.gift = stateInfo.gift
                }
                if (userInfo.isMe){
                    callback?.onUserStateChange(userInfo, UserInfo.UserInfoState.STATE_GIFT_NUM)
                }
                clients?.get(it)?.close()
                callback?.onUserLeave(userInfo)
            }
        }
        clients?.clear()

        // Opens a player for each user whose segment covers seekPosition, starting inside that
        // segment. For example, beginTime 1,002,000 and seekPosition 1,005,000 start the player at
        // offset 3000.
        records?.info?.forEach { info ->
            info.data?.forEach {
                if (it.beginTime <= seekPosition && it.endTime > seekPosition) {
                    if (clients?.get(info.token) != null) {
                        clients?.get(info.token)!!.seek(seekPosition)
                    } else {
                        //add into clients
                        val userInfo = eventLogClient?.getUserInfo(info.token)
                        if (userInfo != null) {
                            if (userInfo.token == myUserInfo?.token) {
                                userInfo.isMe = true
                                userInfo.role = myUserInfo!!.role
                            }
                            val stateInfo = eventLogClient?.getUserStateInfo(userInfo.token, seekPosition / 1000)
                            if (stateInfo != null) {
                                userInfo.camera = stateInfo.camera
                            }
                            val client = IjkplayerClient(context, userInfo, myUserInfo?.role == ROLE_PARENT, it, this)
                            val playPosition = seekPosition - it.beginTime
                            client.benginPlay(playPosition)
                            clients?.put(info.token, client)
                            clientBeginTimes[info.token] = it.beginTime
                        }
                    }

                    // The gift count at the seek position is reported for every covering user, not
                    // only the local one.
                    val userInfo = eventLogClient?.getUserInfo(info.token)
                    if (userInfo != null) {
                        if (userInfo.token == myUserInfo?.token) {
                            userInfo.isMe = true
                            userInfo.role = myUserInfo!!.role
                        }
                        val stateInfo = eventLogClient?.getUserStateInfo(info.token, seekPosition / 1000)
                        if (stateInfo != null) {
                            userInfo.gift = stateInfo.gift
                            callback?.onUserStateChange(userInfo, UserInfo.UserInfoState.STATE_GIFT_NUM)
                        }
                    }
                }
            }
        }

        isPlayPause = false
        // The loop restarts 3 s later instead of at once.
        playHandler?.sendEmptyMessageDelayed(PROGRESS_NEXT, 3000)
    }

    fun pause() {
        Log.i(TAG_PLAYBACK, "PlaybackRoom_pause")
        isPlayPause = true
        // Adds the elapsed wall-clock time to the base, so the fallback clock stops advancing
        // while paused.
        if (systemClockBeginTime != 0L) {
            systemClockTimeBase += System.currentTimeMillis() - systemClockBeginTime
            systemClockBeginTime = 0
        }
        clients?.keys?.forEach {
            clients?.get(it)?.pause()
        }
    }

    fun resume() {
        Log.i(TAG_PLAYBACK, "PlaybackRoom_resume")
        isPlayPause = false
        clients?.keys?.forEach {
            clients?.get(it)?.resume()
        }
        // Removing before sending leaves exactly one tick queued, and it runs at once.
        playHandler?.removeMessages(PROGRESS_NEXT)
        playHandler?.sendEmptyMessage(PROGRESS_NEXT)
    }

    fun close() {
        Log.i(TAG_PLAYBACK, "PlaybackRoom_close")
        // Any later tick returns without rescheduling; nothing in this class clears the flag.
        isClosed = true
        playHandler?.removeMessages(PROGRESS_NEXT)
        clients?.keys?.forEach {
            if (clients?.get(it) != null) {
                clients?.get(it)?.close()
                callback?.onUserLeave(eventLogClient?.getUserInfo(it)!!)
            }
        }
        clients?.clear()
        IjkMediaPlayer.native_profileEnd()
    }

    fun getMaterialsList() {
        eventLogClient?.getMaterialsList()
    }

    /**
     * Each call starts a new thread for reading; completion arrives through eventLogParseFinish.
     */
    private fun startPlayback() {
        //read event log data
        val readEventLogData = Thread(Runnable {
            eventLogClient?.readEventLogData()
        })
        readEventLogData.start()
    }

    private fun getTimestampBase():Long {
        // Needs at least one user with at least one segment. Example: segments at 1,002,000 and
        // 1,000,500 ms give 1,000,500, returned as 1000 s because integer division truncates.
        var baseTime = records!!.info[0].data[0].beginTime
        records!!.info.forEach {info ->
            // lazy filter compares against the current baseTime, so this keeps the earliest begin time
            info.data.asSequence().filter { baseTime > it.beginTime }.forEach {
                    baseTime = it.beginTime
            }
        }
        return baseTime / 1000
    }

    /**
     * Ignores ticks until parsing is done and does not reschedule while paused or closed; resume
     * or seek starts the loop again.
     */
    private fun process() {
        if (isEventLogParseFinish) {
            if (isPlayPause || isClosed) return

            val playTimestamp = getCurrentPlayTimeStamp()
            // At the end, the host gets the total length in ms, every player is closed, and no
            // further tick is queued.
            if (playTimestamp >= endTimestamp) {
                callback?.onPlayEnd((endTimestamp - timestampBase) * 1000)
                playHandler?.removeMessages(PROGRESS_NEXT)
                clients?.keys?.forEach {
                    if (clients?.get(it) != null) {
                        clients?.get(it)?.close()
                        callback?.onUserLeave(eventLogClient?.getUserInfo(it)!!)
                    }
                }
                clients?.clear()
            } else {
                // Converts absolute seconds to relative ms, e.g. 1030 s with base 1000 gives
                // onPositionUpdate(30000).
                val playTime = playTimestamp - timestampBase
                callback?.onPositionUpdate(playTime * 1000)
                eventLogClient?.processForPosition(playTimestamp)

                //play files
                playFiles(playTimestamp * 1000)

                //send handler msg
                val msg = playHandler?.obtainMessage(PROGRESS_NEXT)
                playHandler?.sendMessageDelayed(msg, 1000)
            }
        }
    }

    /**
     * Source priority is the teacher's video, then the local user's, then any other playable one,
     * with 0 meaning none found. On fallback, a base of 1,005,000 ms plus 2500 ms elapsed yields
     * 1007 s. A real reading resets the fallback base to match it.
     */
    private fun getCurrentPlayTimeStamp():Long {
        var playTimestamp = getTeacherPlayTimeStamp()
        if (playTimestamp == 0L)
            playTimestamp = getMyPlayTimeStamp()
        if (playTimestamp == 0L)
            playTimestamp = getAnyPlayTimeStamp()

        if (playTimestamp == 0L) {
            if (systemClockBeginTime == 0L) {
                systemClockBeginTime = System.currentTimeMillis()
            }
            playTimestamp = (systemClockTimeBase + System.currentTimeMillis() - systemClockBeginTime) / 1000
        } else {
            systemClockBeginTime = 0
            systemClockTimeBase = playTimestamp * 1000
        }

        return playTimestamp
    }

    /**
     * Returns at the first playing teacher player, even when it cannot play yet; the result is
     * then 0, which sends the caller to the next source.
     */
    private fun getTeacherPlayTimeStamp():Long {
        var playTimestamp: Long = 0
        clients?.keys?.forEach {
            if (clients?.get(it) == null) return@forEach
            if (!clients?.get(it)!!.isPlaying()) return@forEach
            if (!clients?.get(it)!!.isTeacher()) return@forEach
            if (clients?.get(it)!!.isCanPlay()) {
                playTimestamp = clients?.get(it)!!.getPlayPosition()
            } else {
                Log.i(TAG_PLAYBACK, "teacher's video has ten second")
            }
            return playTimestamp
        }

        return playTimestamp
    }

    /**
     * Like the teacher lookup, but picks the player whose token matches the local user.
     */
    private fun getMyPlayTimeStamp():Long {
        var playTimestamp: Long = 0
        clients?.keys?.forEach {
            if (clients?.get(it) == null) return@forEach
            if (!clients?.get(it)!!.isPlaying()) return@forEach
            if (!clients?.get(it)!!.isMe(myUserInfo!!.token)) return@forEach
            if (clients?.get(it)!!.isCanPlay()) {
                playTimestamp = clients?.get(it)!!.getPlayPosition()
            } else {
                Log.i(TAG_PLAYBACK, "my video has ten second")
            }
            return playTimestamp
        }

        return playTimestamp
    }

    /**
     * Skips the local user's and the teacher's players and takes the first other player that is
     * playing and playable.
     */
    private fun getAnyPlayTimeStamp():Long {
        var playTimestamp: Long = 0
        clients?.keys?.forEach {
            if (clients?.get(it) == null) return@forEach
            if (!clients?.get(it)!!.isPlaying()) return@forEach
            if (clients?.get(it)!!.isMe(myUserInfo!!.token)) return@forEach
            if (clients?.get(it)!!.isTeacher()) return@forEach
            if (!clients?.get(it)!!.isCanPlay()) return@forEach
            playTimestamp = clients?.get(it)!!.getPlayPosition()
            return playTimestamp
        }

        return playTimestamp
    }

    /**
     * Takes the absolute position in ms and, for each user, looks for a segment with beginTime <=
     * timestamp < endTime.
     */
    private fun playFiles(timestamp: Long) {
        records!!.info.forEach { item->
            var isNeedClose = true
            item.data?.forEach {
                if (it.beginTime <= timestamp && it.endTime > timestamp) {
                    isNeedClose = false
                    // A player still on an earlier segment, seen as a different beginTime, is
                    // closed and removed so a player can start on the current segment.
                    if (clients?.get(item.token) != null && clientBeginTimes[item.token] != it.beginTime) {
                        clients?.get(item.token)!!.close()
                        eventLogClient?.getUserInfo(item.token)?.let { leaving -> callback?.onUserLeave(leaving) }
                        clients?.remove(item.token)
                    }
                    if (clients?.get(item.token) == null) {
                        val userInfo = eventLogClient?.getUserInfo(item.token)
                        if (userInfo != null) {
                            if (userInfo.token == myUserInfo!!.token) {
                                userInfo.isMe = true
                                userInfo.role = myUserInfo!!.role
                            }
                            val stateInfo = eventLogClient?.getUserStateInfo(userInfo.token, timestamp / 1000)
                            if (stateInfo != null) {
                                userInfo.camera = stateInfo.camera
                            }
                            val client = IjkplayerClient(context, userInfo, myUserInfo!!.role == ROLE_PARENT, it, this)
                            val playPosition = timestamp - it.beginTime
                            client.benginPlay(playPosition)
                            Log.i(TAG_PLAYBACK, "beginPlay: ${userInfo.token}")
                            clients?.put(item.token, client)
                            clientBeginTimes[item.token] = it.beginTime
                        }
                    }
                }
            }
            // With no covering segment, the user's player is closed and the host told they left;
            // for the local user, the gift count is reported first.
            if (isNeedClose && clients?.get(item.token) != null) {
                val userInfo = eventLogClient?.getUserInfo(item.token)
                if (userInfo != null) {
                    if (userInfo.token == myUserInfo!!.token) {
                        userInfo.isMe = true
                        userInfo.role = myUserInfo!!.role
                    }
                    val stateInfo = eventLogClient?.getUserStateInfo(item.token, timestamp / 1000)
                    if (stateInfo != null) {
                        userInfo.gift = stateInfo.gift
                    }
                    if (userInfo.isMe){
                        callback?.onUserStateChange(userInfo, UserInfo.UserInfoState.STATE_GIFT_NUM)
                    }
                    clients?.get(item.token)!!.close()
                    callback?.onUserLeave(userInfo)
                    clients?.remove(item.token)
                }
            }
        }
    }

    /**
     * The base must be computed and passed on before the flag is set, because the first tick below
     * reads both.
     */
    override fun eventLogParseFinish() {
        Log.i(TAG_PLAYBACK, "PlaybackRoom_eventLogParseFinish")
        timestampBase = getTimestampBase()
        Log.i(TAG_PLAYBACK, "timestampBase: $timestampBase")
        endTimestamp = eventLogClient!!.endTimeStamp
        eventLogClient?.setTimestampBase(timestampBase)

        systemClockTimeBase = timestampBase * 1000
        isEventLogParseFinish = true
        playHandler?.sendEmptyMessage(PROGRESS_NEXT)
    }

    /**
     * Holds the room only weakly, so queued messages do not keep it alive; the no-argument Handler
     * delivers on the Looper of the thread that built it.
     */
    class PlayHandler(playbackRoom: PlaybackRoom) : Handler() {
        private var weakPlayRoom:WeakReference<PlaybackRoom> ?= null

        init {
            weakPlayRoom = WeakReference(playbackRoom)
        }

        override fun handleMessage(msg: Message?) {
            val room = weakPlayRoom?.get()
            // If the room has been collected, room is null, nothing matches and the message is
            // dropped.
            if (msg?.what == room?.PROGRESS_NEXT) {
                room?.process()
            }
        }
    }

    /**
     * Passes the player's video view on to the host.
     */
    override fun onUserEnter(userInfo: UserInfo, videoView: View) {
        Log.i(TAG_PLAYBACK, "PlaybackRoom_onUserEnter:" + userInfo.token)
        callback?.onUserEnter(userInfo, videoView)
    }

    /**
     * Only logs; the player stays in clients until playFiles, seek or close closes it.
     */
    override fun onPlayCompletion(userInfo: UserInfo) {
        Log.i(TAG_PLAYBACK, "PlaybackRoom_onPlayCompletion:" + userInfo.token)
    }
}
