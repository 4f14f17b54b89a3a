/*
 * Connects a LiveClass session to four view interfaces. Screen calls go through the presenter to
 * LiveClass, and LiveClass events come back through one callback object that forwards some of them
 * to the chat, material, video or play view. Every forwarded event goes through runOnUiThread, so
 * views are touched only on the thread that built the presenter. initLiveClass must run before the
 * other presenter calls. Until then liveClass is null, each call does nothing, and sendChatMessage
 * returns false. The presenter also keeps the current user's UserInfo so it can recognise that
 * user's own entering and leaving.
 */
package com.ralbevo.tutormeetplus.play

import android.content.Context
import android.os.Handler
import android.view.View
import com.selmelia.siena.RoomInfo
import com.selmelia.siena.SienaConfig
import com.selmelia.siena.UserInfo
import com.selmelia.siena.course.LiveClass
import com.selmelia.siena.course.LiveClassAppLayerCallback
import com.selmelia.siena.course.struct.MediaStats
import com.selmelia.siena.wrapper.struct.ChatMessage
import com.selmelia.siena.wrapper.struct.PrivateChatMessage
import com.selmelia.siena.wrapper.struct.Questionnaire
import com.tutormeetplus.whiteboardmodule.WhiteboardContainer
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.tutormeetplus.play.components.IChatView
import com.ralbevo.tutormeetplus.play.components.IMaterialView
import com.ralbevo.tutormeetplus.play.components.IPlayVideoView

/**
 * Only the callback object captures the play, material and video views. chatView is a property,
 * and reloadClean also uses it directly.
 */
class TutorMeetPlayPresenterImpl(tutorPlayPlayView: ITutorPlayPlayView, var chatView: IChatView,
                                 materialView: IMaterialView, playVideoView: IPlayVideoView) : ITutorMeetPlayPresenter {

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the constructing
     * thread. The presenter must therefore be created on a thread that has one, normally the main
     * thread.
     */
    private val hander = Handler()
    /**
     * Captured at construction, on the same thread as the handler's Looper, so runOnUiThread can
     * tell whether an action may run inline.
     */
    private val mUiThread: Thread = Thread.currentThread()
    /**
     * Stays null until initLiveClass runs. Every LiveClass call below uses a safe call, so earlier
     * calls are skipped without error.
     */
    private var liveClass: LiveClass? = null
    /**
     * Set by initLiveClass, then replaced in onUserEnter when a user with the same userId enters,
     * so later calls such as the mute in play use the latest copy.
     */
    internal var mUserInfo: UserInfo? = null


    override fun initLiveClass(context: Context, userInfo: UserInfo, whiteboardContainer: WhiteboardContainer) {
        TraceLog.i()
        // The callback object is handed to LiveClass here, so events can reach the views only
        // after this point.
        liveClass = LiveClass(context, liveClassAppLayerCallback, userInfo, whiteboardContainer)
        mUserInfo = userInfo
    }

    /**
     * Every override logs. Only room close, user enter and leave, chat messages, chat clearing,
     * chat silence, page change, total pages, material lock, people count and logout go further;
     * the rest stop at the log.
     */
    private val liveClassAppLayerCallback = object : LiveClassAppLayerCallback {
        override fun onEnter() {
            TraceLog.i()
        }

        override fun onLeave() {
            TraceLog.i()
        }

        override fun onError(code: String, message: String) {
            TraceLog.i()
        }

        override fun onRoomInfo(roomInfo: RoomInfo) {
            TraceLog.i()
        }

        override fun onRoomClose() {
            TraceLog.i()
            // Closing the room ends the session on the play view.
            runOnUiThread(Runnable { tutorPlayPlayView.sessionEnd() })
        }

        override fun onUserEnter(userInfo: UserInfo, view: View) {
            TraceLog.i()
            // Only cohost or coordinator video is shown. This call is marshalled to the UI thread.
            if (userInfo.role == SienaConfig.ROLE_COHOST ||
                    userInfo.role == SienaConfig.ROLE_COORDINATOR) {
                runOnUiThread(Runnable { playVideoView.setConsultantView(view) })
            }
            // Ids are compared, not objects. Only the current user's own entry refreshes
            // mUserInfo; other users' entries leave it unchanged.
            if (mUserInfo?.userId == userInfo.userId) {
                mUserInfo = userInfo
            }
        }

        override fun onUserLeave(userInfo: UserInfo?, view: View?) {
            TraceLog.i()
            // Only the current user's leaving triggers kickOff. Both ids are read through safe
            // calls, so a null event user with no stored user also matches, since null equals null
            // in Kotlin.
            if (userInfo?.userId == mUserInfo?.userId) {
                runOnUiThread(Runnable { tutorPlayPlayView.kickOff() })
            }
        }

        override fun onChatMessage(chatMessages: List<ChatMessage>?) {
            TraceLog.i()
            // The list is handed to the chat view as received, null included, with no filtering
            // here.
            runOnUiThread(Runnable { chatView.onChatMessage(chatMessages) })
        }

        override fun onPrivateMessage(privateChatMessage: PrivateChatMessage?) {
            TraceLog.i()
        }

        override fun onPageChange(index: Int) {
            TraceLog.i(index.toString())
            runOnUiThread(Runnable { materialView.onCurrentPage(index) })
        }

        override fun onTotalPage(current: Int) {
            TraceLog.i(current.toString())
            runOnUiThread(Runnable { materialView.onTotalPage(current) })
        }

        override fun onQuestionnaireStart(detail: Questionnaire.Detail?) {
            TraceLog.i()
        }

        override fun onQuestionnaireStop(result: Questionnaire.Result?) {
            TraceLog.i()
        }

        override fun onLogout() {
            TraceLog.i()
            runOnUiThread(Runnable { tutorPlayPlayView.logout() })
        }

        override fun onBroadcast(content: String?) {
            TraceLog.i()
        }

        override fun onRefresh() {
            TraceLog.i()
        }

        override fun onReenterRoom() {
            TraceLog.i()
        }

        override fun onParticipantVideoEnable(userInfo: UserInfo?, userInfo1: UserInfo?, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onParticipantAudioEnable(userInfo: UserInfo?, userInfo1: UserInfo?, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onCameraControlRequest(userInfo: UserInfo?, enable: Boolean, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onCameraControlReject(userInfo: UserInfo?, enable: Boolean, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onMicrophoneMute(userInfo: UserInfo?, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onMicrophoneEnableRequest(userInfo: UserInfo?, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onMicrophoneEnableReject(userInfo: UserInfo?, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onParticipantVolumeChange(userInfo: UserInfo?, userInfo1: UserInfo?, volume: Int, reason: String?) {
            TraceLog.i()
        }

        override fun onGlobalVolumeChange(userInfo: UserInfo?, volume: Int, reason: String?) {
            TraceLog.i()
        }

        override fun onWhiteboardEnable(userInfo: UserInfo?, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onMaterialLock(lock: Boolean) {
            TraceLog.i()
            // Forwarded as received, true and false alike, so the view follows both locking and
            // unlocking.
            runOnUiThread(Runnable { materialView.onMaterialLock(lock) })
        }

        override fun onChatEnable(userInfo: UserInfo?, muted: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onChatClear(userInfo: UserInfo?, reason: String?) {
            TraceLog.i()
            // Uses the same chat view call as reloadClean, but is posted because the event may
            // arrive off the UI thread.
            runOnUiThread(Runnable { chatView.clearChats() })
        }

        override fun onChatHiddenChange(userId: String?, hidden: Boolean, reason: String?) {
            TraceLog.i()
        }

        override fun onHelpIssueQueue(index: Int, issueId: String?, userId: String?) {
            TraceLog.i()
        }

        override fun onHelpIssueConfirm(issueId: String?) {
            TraceLog.i()
        }

        override fun onHelpIssueResolve(issueId: String?, userId: String?) {
            TraceLog.i()
        }

        override fun onHelpIssueClose(issueId: String?, userId: String?, reason: String?) {
            TraceLog.i()
        }

        override fun onHeadsetNotIn() {
            TraceLog.i()
        }

        override fun onUpdateUserCameraInfo(userId: String?, desc: String?, enabled: Boolean) {
            TraceLog.i()
        }

        override fun onPlayerLoading(loading: Boolean) {
            TraceLog.i()
        }

        override fun onPlayerOnSucceed() {
            TraceLog.i()
        }

        override fun onPlayerOnError() {
            TraceLog.i()
        }

        override fun onMediaStats(stats: MediaStats?) {
            TraceLog.i()
        }

        override fun onChatSilence(chatSilence: Boolean) {
            TraceLog.i()
            runOnUiThread(Runnable { chatView.onChatSilence(chatSilence) })
        }

        override fun onPeopleCount(count: Int) {
            TraceLog.i(count.toString())
            // The count is passed on unchanged, for example 0 when the room reports nobody.
            runOnUiThread(Runnable { playVideoView.setPeopleCount(count) })
        }

        override fun onRoomIsFull() {
            TraceLog.i()
        }

        override fun onUserIsBanned() {
            TraceLog.i()
        }

        override fun onSystemBroadcast(content: String?) {
            TraceLog.i()
        }

        override fun onUserSilenceStateChanged(state: Boolean) {
            TraceLog.i()
        }
    }

    override fun play() {
        TraceLog.i()
        // Chat is cleared before entering, so messages from an earlier session do not stay in the
        // list.
        reloadClean()
        // Mutes the current user's microphone with an empty reason before enter is called.
        liveClass?.setMicrophoneMute(mUserInfo, true, "");
        liveClass?.enter()
    }

    override fun refresh() {
        TraceLog.i()
        // Same clearing as in play, so messages delivered after the reload start from an empty
        // list.
        reloadClean()
        liveClass?.reload()
    }

    override fun sendChatMessage(message: String): Boolean {
        TraceLog.i(message)
        // The elvis fallback turns a session that was never set up into false, which callers can
        // handle like a failed send.
        return liveClass?.sendChatMessage(message) ?: false
    }

    override fun nextPage() {
        TraceLog.i()
        liveClass?.gotoNextPage()
    }

    override fun prePage() {
        TraceLog.i()
        liveClass?.gotoPrePage()
    }

    override fun leave() {
        TraceLog.i()
        // Leaves with the exit leave type and changes no view itself.
        liveClass?.leave(SienaConfig.LEAVE_TYPE_EXIT)
    }

    // Runs the action directly on the thread that created the presenter, otherwise posts it there
    internal fun runOnUiThread(runnable: Runnable) {
        // Reference comparison against the stored thread. On that thread the action runs at once;
        // from any other thread it is queued on the handler and runs later, in posting order.
        if (Thread.currentThread() !== mUiThread) {
            hander.post(runnable)
        } else {
            runnable.run()
        }
    }


    /**
     * Called directly, not through runOnUiThread, so play and refresh must run on the UI thread,
     * since they touch the chat view.
     */
    private fun reloadClean() {
        TraceLog.i()
        chatView.clearChats()
    }
}
