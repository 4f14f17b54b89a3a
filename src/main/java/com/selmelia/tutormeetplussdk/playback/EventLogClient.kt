/*
 * Downloads a playback event log, inflates it as zlib data (or uses the bytes as they are), and
 * parses the JSON into EventLogData with its events sorted by ts. parseEventLog splits the sorted
 * events into per-page whiteboard lists, a chat list, a list of page switches and timeline
 * markers. It also builds a chain of per-user state snapshots (room presence, camera, gift count).
 * During playback, processForPosition moves three cursors (main events, whiteboard events of the
 * current page, chat events) up to a position and pushes JSON and messages to the
 * PlaybackInterface; syncBySeek resets the cursors and replays from the start after a jump.
 * readEventLogData must finish before setTimestampBase, processForPosition or syncBySeek have any
 * data to work with.
 */
package com.selmelia.tutormeetplussdk.playback

import android.text.TextUtils
import android.util.Log
import com.selmelia.tutormeetplussdk.apmlog.ApmLogDo
import com.selmelia.tutormeetplussdk.apmlog.ApmLogType
import com.selmelia.tutormeetplussdk.callback.PlaybackInterface
import com.selmelia.tutormeetplussdk.common.Constants
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.EventLogData
import com.selmelia.tutormeetplussdk.data.EventLogData.EventsInfo
import com.selmelia.tutormeetplussdk.data.PlaybackSpecialPositionInfo
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.okhttp.GenericsCallback
import com.selmelia.tutormeetplussdk.okhttp.JsonGenericsSerializator
import com.selmelia.tutormeetplussdk.okhttp.OkhttpUtils
import com.selmelia.tutormeetplussdk.socketio.SocketConstant
import com.selmelia.tutormeetplussdk.utils.JsonHelper
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import javax.net.ssl.HttpsURLConnection

/**
 * sessionRoomId only builds the materials URL and payload, eventLogUrl is only read by
 * readEventLogData, and callback receives every result this class produces.
 */
class EventLogClient (private val sessionRoomId:String, private val eventLogUrl:String, callback:PlaybackInterface) {
    private val playbackCallback:PlaybackInterface = callback
    /**
     * Optional listener; it is notified once parseEventLog has run over a non-empty log.
     */
    private var eventLogClientCallback: EventLogClientCallback? = null
    /**
     * Token to UserInfo, filled from the log head and from later userIn events; playback changes
     * camera and gift on these same objects.
     */
    private val userInfoList:MutableMap<String, UserInfo> = mutableMapOf()
    /**
     * Ts of the last event after sorting, so the largest ts in the log; it stays 0 until a
     * non-empty log is parsed.
     */
    private var endTimestamp:Long = 0
    /**
     * Subtracted from log ts values before they are turned into player positions, e.g. event ts
     * 1005 with base 1000 gives 5 * 1000 = 5000.
     */
    private var timestampBase:Long = 0
    /**
     * Page whose whiteboard events are replayed; it changes on room_state pageId events during
     * playback and on seek.
     */
    private var curPageId:String = ""
    /**
     * Index of the next event to send in wbEventList[curPageId]; it must go back to 0 whenever the
     * page changes.
     */
    private var curWbEventIndex:Int = 0
    /**
     * Index of the next chat event to send, moving forward only, except on seek.
     */
    private var curChatEventIndex = 0
    /**
     * Index into the sorted events of the next main event that processForPosition has not applied
     * yet.
     */
    private var eventLogIndex = 0
    /**
     * Written by processForPosition and not read anywhere in this class.
     */
    private var currentTimestamp:Long = 0
    private var eventLogData:EventLogData? = null
    /**
     * PageId mapped to the whiteboard events logged while that page was current, in ts order.
     */
    private val wbEventList:MutableMap<String,MutableList<EventsInfo>> = mutableMapOf()
    /**
     * Page switches in log order, each with its ts and event index; syncBySeek uses it to find the
     * page at a position.
     */
    private val wbPageIdList:MutableList<PageInfo> = mutableListOf()
    private val chatEventList:MutableList<EventsInfo> = mutableListOf()
    /**
     * Snapshot chain in ts order: a base snapshot at ts 0 from the log head, then one more for
     * each state change found while parsing.
     */
    private val snapShotList:MutableList<SnapShotInfo> = mutableListOf()
    /**
     * Raw last ts, not relative to timestampBase.
     */
    val endTimeStamp:Long
        get() = endTimestamp

    fun setEventLogClientCallback(callback: EventLogClientCallback) {
        eventLogClientCallback = callback
    }

    /**
     * Returns null for a token that is neither in the log head nor in a tracked userIn event.
     */
    fun getUserInfo(token:String):UserInfo?{
        return userInfoList[token]
    }

    /**
     * Blocking network read on the calling thread, followed by decode, JSON parse, sort and
     * parseEventLog.
     */
    fun readEventLogData(){
        try {
            val url = URL(eventLogUrl)
            val inputStream:InputStream
            if(eventLogUrl.contains("https://")){
                val urlConnection = url.openConnection() as HttpsURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.doInput = true
                urlConnection.connectTimeout = 8000
                urlConnection.readTimeout = 8000
                inputStream = urlConnection.inputStream
            }else{
                val conn = url.openConnection()
                inputStream = conn.getInputStream()
            }

            val baos = ByteArrayOutputStream()

            // Starts at 1 so the loop runs once; read returns -1 at the end of the stream, which
            // ends the loop.
            var len = 1
            val buf = ByteArray(1024)
            while (len > 0) {
                len = inputStream.read(buf, 0, buf.size)
                if(len > 0){
                    baos.write(buf, 0, len)
                }
            }
            val bs = baos.toByteArray()
            // decompressForZlib hands back the raw bytes when they are not valid zlib, so an
            // uncompressed JSON log also parses.
            val decodeStr = decompressForZlib(bs)
            Log.i(TMPlusConfig.TAG_LOG, decodeStr)
            eventLogData = JsonHelper.instance.fromJson(decodeStr, EventLogData::class.java) as EventLogData
            if(eventLogData != null){
                // Sorting is needed because every cursor loop stops at the first event later than
                // the position; sortBy is stable, so events with equal ts keep their log order.
                eventLogData?.events?.sortBy { it.ts }
                parseEventLog(eventLogData!!)
            }

            inputStream.close()
            baos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Inflater in its default mode expects a zlib header; plain text such as a JSON body starting
     * with "{" makes inflate throw DataFormatException, and the catch returns the input bytes
     * unchanged.
     */
    private fun decompressForZlib(zipArray: ByteArray):String{
        val decompresser = Inflater()
        decompresser.reset()
        decompresser.setInput(zipArray, 0, zipArray.size)
        // The input size is only the starting capacity; the stream grows as inflated data is
        // written.
        val outputStream = ByteArrayOutputStream(zipArray.size)
        var output: ByteArray
        try {
            val buf = ByteArray(1024)
            while (!decompresser.finished()) {
                val i = decompresser.inflate(buf)
                // Without this check, data that ends before the zlib stream is finished would make
                // inflate return 0 forever and the loop would never stop.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw DataFormatException("incomplete zlib data")
                }
                outputStream.write(buf, 0, i)
            }
            output = outputStream.toByteArray()
        } catch (e: Exception) {
            // not compressed or broken data: use the raw bytes
            output = zipArray
            e.printStackTrace()
        } finally {
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Frees the Inflater's native resources after both the success path and the fallback path.
        decompresser.end()
        return String(output, Charsets.UTF_8)
    }

    /**
     * Does nothing for an empty events list, and then eventLogParseFinish is not called either.
     */
    private fun parseEventLog(eventLog:EventLogData){
        if(eventLog.events.size > 0){
            // The base snapshot holds every head user as not in the room, with camera -1 and gift
            // 0.
            val snapShotInfo = SnapShotInfo()
            for (item in eventLog.head.minfo) {
                val userInfo = JsonHelper.instance.fromJson(item, UserInfo::class.java) as UserInfo
                val oneUser  = JSONObject(item)
                // A "nickName" in the raw head JSON overrides whatever name the JSON mapping gave
                // the user.
                if(oneUser.has("nickName")){
                    val string = oneUser.getString("nickName")
                    userInfo.name = string;
                }
                // A token that appears twice in the head keeps the later entry.
                userInfoList[userInfo.token] = userInfo

                val userStateInfo = UserStateInfo()
                userStateInfo.token = userInfo.token
                userStateInfo.camera = -1 //初始值给空
                userStateInfo.gift = 0
                userStateInfo.isInRoom = false
                snapShotInfo.ts = 0
                snapShotInfo.userStateList[userStateInfo.token] = userStateInfo
            }
            snapShotList.add(snapShotInfo)
            // Valid because events were sorted by ts in readEventLogData.
            endTimestamp = eventLog.events[eventLog.events.size - 1].ts
            try{
                // This local shadows the curPageId field and starts empty, so whiteboard events
                // before the first pageId room_state find no list in wbEventList and are dropped.
                var curPageId = ""
                // Position in the sorted events, counted for every event and stored as
                // PageInfo.eventIndex.
                var i = 0
                var item:UserInfo
                val spList:MutableList<PlaybackSpecialPositionInfo> = mutableListOf()
                for (event in eventLog.events) {
                    when(event.sid){
                        SocketConstant.Server_Sid.chat -> chatEventList.add(event)
                        SocketConstant.Server_Sid.whiteboard -> {
                            val list = wbEventList[curPageId]
                            list?.add(event)
                        }
                        SocketConstant.Server_Sid.room -> {
                            when(event.ssid){
                                // Only students and coordinators are tracked. A new one is added
                                // to userInfoList and to the latest snapshot so later copies carry
                                // it. Then a new snapshot at the event ts marks the user as in the
                                // room with the camera from the event.
                                SocketConstant.Room_ssid.room_userIn -> {
                                    item = JsonHelper.instance.fromJson(event.body, UserInfo::class.java) as UserInfo
                                    if (item.role == TMPlusConfig.ROLE_STUDENT || item.role == TMPlusConfig.ROLE_COORDINATOR) {
                                        if (userInfoList[item.token] == null) {
                                            userInfoList[item.token] = item

                                            //snapShot里面动态添加用户数据
                                            val userStateInfo = UserStateInfo()
                                            userStateInfo.gift = 0
                                            userStateInfo.isInRoom = false
                                            userStateInfo.camera = item.camera
                                            userStateInfo.token = item.token
                                            // 假如是中途才加入的用户
                                            if (snapShotList.size > 0) {
                                                snapShotList[snapShotList.size - 1].userStateList[userStateInfo.token] =
                                                    userStateInfo
                                            }
                                        }

                                        // createSnapShot copies the latest snapshot and appends
                                        // it, so each room event handled below adds exactly one
                                        // snapshot per change.
                                        val snapShot = createSnapShot(event.ts)
                                        for (shItem in snapShot.userStateList) {
                                            if (shItem.value.token == item.token) {
                                                shItem.value.isInRoom = true
                                                shItem.value.camera = item.camera
                                            }
                                        }
                                    }
                                }
                                // A body without "token" leaves the token empty; a snapshot is
                                // still appended, and it only changes a user whose token matches.
                                SocketConstant.Room_ssid.room_userOut -> {
                                    // userOut
                                    val bodyJson = JSONObject(event.body)
                                    var token = ""
                                    if (bodyJson.has("token")) {
                                        token = bodyJson.getString("token")
                                    }

                                    val snapShot = createSnapShot(event.ts)
                                    for (shItem in snapShot.userStateList) {
                                        if (shItem.value.token == token) {
                                            shItem.value.isInRoom = false
                                        }
                                    }
                                }
                                // Two body shapes are accepted: an array of key/value pairs, e.g.
                                // [{"key":"token","value":"t1"},{"key":"camera","value":0}] gives
                                // token t1 and camera 0, or an object whose "key" is the token and
                                // whose "value" object may hold "camera". A snapshot is only added
                                // when a camera value was found.
                                SocketConstant.Room_ssid.room_userState -> {
                                    // userState
                                    val bodyJson = JSONTokener(event.body).nextValue()
                                    var userToken = ""
                                    var camera = 1
                                    var isCamera = false

                                    if (bodyJson is JSONArray) {
                                        val bodyArray = JSONArray(event.body)
                                        val bodyArrayLength = bodyArray.length()
                                        for (index in 0 until bodyArrayLength) {
                                            val key = bodyArray.getJSONObject(index).get("key")
                                            if (key == "token") {
                                                userToken = bodyArray.getJSONObject(index).getString("value")
                                            } else if (key == "camera") {
                                                camera = bodyArray.getJSONObject(index).getInt("value")
                                                isCamera = true
                                            }
                                        }
                                    } else if (bodyJson is JSONObject) {
                                        userToken = bodyJson.getString("key")
                                        if (bodyJson.has("value") && bodyJson["value"] is JSONObject) {
                                            val valueJson = bodyJson.getJSONObject("value")
                                            if (valueJson.has("camera")) {
                                                camera = valueJson.getInt("camera")
                                                isCamera = true
                                            }
                                        }
                                    }

                                    if (isCamera) {
                                        val snapShot = createSnapShot(event.ts)
                                        for (shItem in snapShot.userStateList) {
                                            if (shItem.value.token == userToken)
                                                shItem.value.camera = camera
                                        }
                                    }
                                }
                                // A pageId change switches where later whiteboard events are
                                // filed, makes sure that page has a list, and records the switch
                                // both for seeking and as a material marker on the timeline.
                                SocketConstant.Room_ssid.room_state -> {
                                    // room_state
                                    val bodyJson = JSONTokener(event.body).nextValue()
                                    if (bodyJson is JSONObject) {
                                        val key = bodyJson.getString("key")
                                        if (key == "pageId") {
                                            val pageId = bodyJson.getString("value")
                                            curPageId = pageId

                                            if (wbEventList[pageId] == null) {
                                                val list = mutableListOf<EventsInfo>()
                                                wbEventList[pageId] = list
                                            }

                                            val pageInfo = PageInfo()
                                            pageInfo.pageId = pageId
                                            pageInfo.ts = event.ts
                                            pageInfo.eventIndex = i
                                            wbPageIdList.add(pageInfo)

                                            val spInfo = PlaybackSpecialPositionInfo()
                                            spInfo.positionType =  PlaybackSpecialPositionInfo.PlaybackSpecialPositionType.SPECIAL_TYPE_MATERIAL
                                            // Marker position in ms relative to the base, e.g. ts
                                            // 1300 with base 1000 gives 300000, using whatever
                                            // timestampBase is set while parsing runs.
                                            spInfo.ts = (event.ts - timestampBase)*1000
                                            spList.add(spInfo)

                                        }
                                    }
                                }
                                // Each "gift" entry adds one star marker. Each token in its value
                                // array then adds one snapshot, so ["a","b"] gives two snapshots
                                // at the same ts, and the second has both users incremented.
                                SocketConstant.Room_ssid.room_control -> {
                                    // room_control
                                    val bodyJson = JSONTokener(event.body).nextValue()
                                    if(bodyJson is JSONArray){
                                        val bodyArray = JSONArray(event.body)
                                        val length = bodyArray.length()
                                        for (index in 0 until length) {
                                            if(bodyArray.getJSONObject(index).has("key")){
                                                val key = bodyArray.getJSONObject(index).getString("key")
                                                if (key == "gift") {
                                                    val spInfo = PlaybackSpecialPositionInfo()
                                                    spInfo.positionType = PlaybackSpecialPositionInfo.PlaybackSpecialPositionType.SPECIAL_TYPE_STAR
                                                    spInfo.ts = (event.ts - timestampBase)*1000
                                                    spList.add(spInfo)

                                                    val strArr = bodyArray.getJSONObject(index).getJSONArray("value")
                                                    for (tokenIndex in 0 until strArr.length()) {
                                                        val token = strArr.get(tokenIndex).toString()
                                                        val snapShot = createSnapShot(event.ts)
                                                        for (shItem in snapShot.userStateList) {
                                                            if (shItem.value.token == token)
                                                                shItem.value.gift++
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    i++
                }
                // A JSONException skips the rest of the events and this callback, but
                // eventLogParseFinish below still runs.
                playbackCallback.onSpecialPosition(spList)
            }catch (e:JSONException){
                e.printStackTrace()
            }
            eventLogClientCallback?.eventLogParseFinish()
        }
    }

    /**
     * Uses the last snapshot with ts strictly before timestamp; snapshots are appended in ts
     * order, so with snapshots at 0, 50 and 80 a timestamp of 80 gives the one at 50, and a
     * timestamp of 0 gives null.
     */
    fun getUserStateInfo(token:String,timestamp:Long):UserStateInfo?{
        var userStateInfo:UserStateInfo? = null;
        val snapshot = snapShotList.findLast { it.ts < timestamp }
        if(snapshot != null){
            userStateInfo = snapshot.userStateList[token]
        }
        return userStateInfo
    }

    /**
     * timestamp uses the same unit as log ts. Room events up to and including it are applied
     * first, then whiteboard and chat events, so a page switch resets the whiteboard cursor before
     * that page's events are sent.
     */
    fun processForPosition(timestamp:Long){
        try {
            currentTimestamp = timestamp
            if(eventLogData != null){
                var i = eventLogIndex
                while (i < eventLogData!!.events.size){
                    val item = eventLogData!!.events[i]
                    // Events are sorted, so the first later event ends the scan and the cursor
                    // stays on it for the next call.
                    if(item.ts > timestamp){
                        break;
                    }else{
                        eventMainEvent(item)
                    }
                    i++
                }
                // Skipped if eventMainEvent throws something other than JSONException; the outer
                // catch then leaves the cursor where it was.
                eventLogIndex = i
                eventWbEvent(timestamp)
                eventChatEvent(timestamp)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Reports duration in ms as (endTimestamp - base) * 1000, e.g. end 4600 and base 1000 give
     * 3600000; endTimestamp is only set once readEventLogData has parsed the log.
     */
    fun setTimestampBase(timestamp:Long){
        timestampBase = timestamp
        val totalTime = (endTimestamp - timestampBase)
        playbackCallback.onDuration(totalTime*1000)
    }

    /**
     * position uses the same unit as log ts. The whiteboard and chat cursors go back to 0 so
     * everything up to the position is resent after the whiteboard is cleared.
     */
    fun syncBySeek(position:Long){
        try {
            if(eventLogData != null && eventLogData?.events != null){
                curChatEventIndex = 0
                curWbEventIndex = 0

                //Find the curPageId correspond to the new ts
                val pages = wbPageIdList.takeWhile { it.ts <= position }
                for (item in pages) {
                    curPageId = item.pageId
                }
                //Find the mainEvent correspond to the new ts
                val events =  eventLogData!!.events
                // Counts events strictly before the position, so events exactly at it are applied
                // by the next processForPosition call.
                eventLogIndex = events.takeWhile { it.ts < position }.size
                // Gift counts are restored from the snapshot that matches the applied events.
                for (user in userInfoList.values) {
                    // A user with no snapshot before the position goes back to 0 gifts, and the
                    // callback only fires when the count actually changes.
                    val gift = getUserStateInfo(user.token, position)?.gift ?: 0
                    if (user.gift != gift) {
                        user.gift = gift
                        playbackCallback.onUserStateChange(user, UserInfo.UserInfoState.STATE_GIFT_NUM)
                    }
                }

                //clear
                playbackCallback.onWBClearAll()
                //switch to the page of the new ts
                val sendJson = JSONObject()
                // A room_state pageId message like the ones in the log is built so the page shown
                // matches curPageId before the whiteboard events are replayed.
                sendJson.put("ts",position)
                sendJson.put("sid",SocketConstant.Server_Sid.room)
                sendJson.put("ssid",SocketConstant.Room_ssid.room_state)
                val bodyJson = JSONObject()
                bodyJson.put("key","pageId")
                bodyJson.put("value",curPageId)
                sendJson.put("body",bodyJson)
                playbackCallback.onSendToJS(sendJson.toString())
                //Find the all wb-data sync to js from start to current ts.
                //wb
                eventWbEvent(position)
                //chat
                eventChatEvent(position)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Builds one batch from the chat cursor up to timestamp. Backslashes are removed from each
     * body before parsing and written back into the stored event, so a later replay after a seek
     * sees the cleaned body.
     */
    private fun eventChatEvent(timestamp:Long){
        var i = curChatEventIndex
        val chatList:MutableList<ChatMessage> = mutableListOf()

        while (i < chatEventList.size){
            val item =  chatEventList[i]
            if(item.ts > timestamp){
                break
            }else{
                if(item.body.contains("\\")){
                    item.body = item.body.replace("\\","")
                }
                // Each message carries the log ts (seconds), not any time inside its body, in
                // milliseconds as the chat shows times.
                val msgItem = JsonHelper.instance.fromJson(item.body, ChatMessage::class.java) as ChatMessage
                msgItem.timestamp = item.ts * 1000
                chatList.add(msgItem)
            }
            i++
        }
        curChatEventIndex = i

        // No callback is made when nothing new reached the timestamp.
        if(chatList.size > 0){
            playbackCallback.onChatMessage(chatList)
        }
    }

    /**
     * Replays only the current page's list. A wb_media event more than 2 ts units older than
     * timestamp is not sent but still passes the cursor, e.g. media at 100 is sent at timestamp
     * 102 and skipped at 103. Invalid body JSON throws to the caller before anything is sent for
     * that event.
     */
    @Throws(JSONException::class)
    private fun eventWbEvent(timestamp:Long){
        // A page with no list, such as the empty starting page, sends nothing and leaves the
        // cursor as it was.
        if(wbEventList[curPageId] != null){
            var i = curWbEventIndex
            while (i < wbEventList[curPageId]!!.size){
                val eventItem = wbEventList[curPageId]!![i]
                if(eventItem.ts > timestamp){
                    break
                }else{
                    // Parsing the body makes it nest as JSON in the outgoing message instead of as
                    // a quoted string.
                    val bodyJson = JSONTokener(eventItem.body).nextValue()
                    if(eventItem.ssid == SocketConstant.WB_ssid.wb_media && (timestamp - eventItem.ts) > 2) {
                      //not sync
                    }else{
                        val sendJson = JSONObject()
                        sendJson.put("ts",eventItem.ts)
                        sendJson.put("sid",eventItem.sid)
                        sendJson.put("ssid",eventItem.ssid)
                        sendJson.put("body",bodyJson)
                        playbackCallback.onSendToJS(sendJson.toString())
                    }
                    i++
                }
            }
            curWbEventIndex = i
        }
    }

    /**
     * Applies room events to the live UserInfo objects and notifies the callback. Unlike
     * parseEventLog it adds no snapshots, and events from other sids are ignored here.
     */
    private fun eventMainEvent(eventItem:EventsInfo){
        try {
            if(eventItem.sid == SocketConstant.Server_Sid.room){
                when (eventItem.ssid) {
                    // Accepts the same two body shapes as userState in parseEventLog.
                    SocketConstant.Room_ssid.room_userState -> {
                        // userState
                        val bodyJson = JSONTokener(eventItem.body).nextValue()
                        var userToken = ""
                        var camera = 1
                        var isCamera = false
                        when (bodyJson) {
                            is JSONArray -> {
                                val bodyArray = JSONArray(eventItem.body)
                                val bodyArrayLength = bodyArray.length()
                                for (index in 0 until bodyArrayLength) {
                                    val key = bodyArray.getJSONObject(index).get("key")
                                    if (key == "token") {
                                        userToken = bodyArray.getJSONObject(index).getString("value")
                                    } else if (key == "camera") {
                                        camera = bodyArray.getJSONObject(index).getInt("value")
                                        isCamera = true
                                    }
                                }
                            }
                            is JSONObject -> {
                                userToken = bodyJson.getString("key")
                                if (bodyJson.has("value") && bodyJson["value"] is JSONObject) {
                                    val valueJson = bodyJson.getJSONObject("value")
                                    if (valueJson.has("camera")) {
                                        camera = valueJson.getInt("camera")
                                        isCamera = true
                                    }
                                }
                            }
                        }

                        if (isCamera) {
                            val userInfo = getUserInfo(userToken)
                            // Camera changes for tokens that were never registered are ignored.
                            if (userInfo != null) {
                                userInfo.camera = camera
                                playbackCallback.onUserStateChange(userInfo,UserInfo.UserInfoState.STATE_CAMERA)
                            }
                        }
                    }
                    // A page switch sets the whiteboard cursor to 0, so eventWbEvent then sends
                    // the new page's events from its start up to the current position.
                    SocketConstant.Room_ssid.room_state -> {
                        // room_state
                        val bodyJson = JSONTokener(eventItem.body).nextValue()

                        if (bodyJson is JSONObject) {
                            val key = bodyJson.getString("key")
                            if (key == "pageId") {
                                val pageId = bodyJson.getString("value")
                                curPageId = pageId
                                curWbEventIndex = 0

                                val sendJson = JSONObject()
                                sendJson.put("ts", eventItem.ts)
                                sendJson.put("sid", eventItem.sid)
                                sendJson.put("ssid", eventItem.ssid)
                                sendJson.put("body", bodyJson)
                                playbackCallback.onSendToJS(sendJson.toString())
                            }
                        }
                    }
                    // Each token in a "gift" entry adds one gift to the live user and fires one
                    // callback, so a token listed twice counts twice.
                    SocketConstant.Room_ssid.room_control -> {
                        // room_control
                        val bodyJson = JSONTokener(eventItem.body).nextValue()
                        if (bodyJson is JSONArray) {
                            val bodyArray = JSONArray(eventItem.body)
                            val length = bodyArray.length()
                            for (index in 0 until length) {
                                if (bodyArray.getJSONObject(index).has("key")) {
                                    val key = bodyArray.getJSONObject(index).getString("key")
                                    if (key == "gift") {
                                        val strArr = bodyArray.getJSONObject(index).getJSONArray("value")
                                        for (tokenIndex in 0 until strArr.length()) {
                                            val token = strArr.get(tokenIndex).toString()
                                            val userInfo = getUserInfo(token)
                                            if (userInfo != null) {
                                                userInfo.gift++
                                                playbackCallback.onUserStateChange(userInfo,UserInfo.UserInfoState.STATE_GIFT)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

    /**
     * Asynchronous GET of MATERIAL_URL + "/v2/materials/" + sessionRoomId + "/index.json"; an
     * empty response is ignored and nothing is logged.
     */
    fun getMaterialsList(){
        val serviceURL = "${TMPlusConfig.MATERIAL_URL}${"/v2/materials/"}$sessionRoomId${"/index.json"}"
        OkhttpUtils.get()
            .url(serviceURL)
            .id(Constants.OkhttpsId.GETMATERIALS)
            .build()
            .execute(object : GenericsCallback<String>(JsonGenericsSerializator()) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ApmLogDo.instance.sendLog(3, ApmLogType.WB , "getMaterial", "failed", "")
                }

                override fun onResponse(response: String, id: Int) {
                    if (!TextUtils.isEmpty(response)) {
                        initMaterialList(response)
                        ApmLogDo.instance.sendLog(3, ApmLogType.WB , "getMaterial", "succeed", "")
                    }
                }
            })
    }

    /**
     * Wraps the response's "files" array into a payload with an empty audios list, the material
     * host and the session id; a response without "files" sends nothing.
     */
    private fun initMaterialList(strInfo:String) {
        try {
            // An empty sessionRoomId skips the payload entirely.
            if(sessionRoomId.isNotEmpty()){
                val jsonOBJ = JSONObject(strInfo)
                if (jsonOBJ.has("files")) {
                    val materialArray = jsonOBJ.getJSONArray("files")
                    val dataOBJ = JSONObject()
                    dataOBJ.put("materials", materialArray)
                    dataOBJ.put("audios", JSONArray())
                    dataOBJ.put("materialHost", TMPlusConfig.MATERIAL_URL)
                    dataOBJ.put("sessionRoomId", sessionRoomId)
                    Log.i(TMPlusConfig.TAG_PLAYBACK, dataOBJ.toString())

                    playbackCallback.onSetMaterialsToJS(dataOBJ.toString())
                }
            }
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Each user state is copied field by field into a new snapshot, so later changes to it leave
     * earlier snapshots intact; at least one snapshot must exist, which parseEventLog ensures with
     * the base snapshot.
     */
    private fun createSnapShot(ts:Long):SnapShotInfo{
        val snapShotInfo = SnapShotInfo()
        snapShotInfo.ts = ts
        val send = snapShotList[snapShotList.size - 1].userStateList
        for(item in send){
            val userStateInfo = UserStateInfo()
            userStateInfo.gift = item.value.gift
            userStateInfo.isInRoom = item.value.isInRoom
            userStateInfo.camera = item.value.camera
            userStateInfo.token = item.value.token

            snapShotInfo.userStateList[userStateInfo.token] = userStateInfo
        }

        snapShotList.add(snapShotInfo)
        return snapShotInfo
    }

    /**
     * A page switch in the log: its ts, the page it switched to and the event's position in the
     * sorted events.
     */
    class PageInfo{
        var ts = 0L
        var pageId = ""
        var eventIndex = 0
    }

    /**
     * User states keyed by token as they are from ts onward, until the next snapshot.
     */
    class SnapShotInfo{
        var ts:Long = 0
        var userStateList:MutableMap<String,UserStateInfo> = mutableMapOf()
    }

    /**
     * Per-user state stored in a snapshot; camera stays -1 until an event sets it.
     */
    class UserStateInfo{
        var gift = 0
        var isInRoom = false
        var token = ""
        var camera = -1
    }

    /**
     * Fired after a non-empty log has been parsed, even when a JSONException stopped parsing
     * early.
     */
    interface EventLogClientCallback {
        fun eventLogParseFinish()
    }
}
