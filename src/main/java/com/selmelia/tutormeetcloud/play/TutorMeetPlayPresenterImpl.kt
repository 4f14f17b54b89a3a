/*
 * Connects a live-class session to the screen's views. initLiveClass builds a LiveClass around the
 * private callback object and keeps the user info; play, resume, stop and refresh first empty the
 * chat and then forward to that LiveClass. Session events come back through the callback, which
 * mostly moves onto the UI thread through runOnUiThread before updating the play, chat, material
 * or video views. Which video seat a participant gets depends on their role and on whether their
 * token equals the stored childToken.
 */
package com.selmelia.tutormeetcloud.play

import android.content.Context
import android.os.Handler
import android.view.View
import com.selmelia.tutormeetcloud.play.components.IChatView
import com.selmelia.tutormeetcloud.play.components.IMaterialView
import com.selmelia.tutormeetcloud.play.components.IPlayVideoView
import com.selmelia.tutormeetplussdk.callback.LiveClassAppLayerCallback
import com.selmelia.tutormeetplussdk.common.Enums
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.HelpItemStatus
import com.selmelia.tutormeetplussdk.data.RoomInfo
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.selmelia.tutormeetplussdk.room.LiveClass
import com.ralbevo.androidcore.bugreport.BugReportManager
import com.ralbevo.androidcore.utils.TraceLog

/**
 * materialView and playVideoView are plain constructor parameters with no property, yet the
 * callback object captures them and uses them for the whole life of the presenter.
 */
class TutorMeetPlayPresenterImpl(
    var tutorPlayPlayView: ITutorPlayPlayView,
    var chatView: IChatView,
    materialView: IMaterialView,
    playVideoView: IPlayVideoView
) : ITutorMeetPlayPresenter {

    /**
     * Stays null until initLiveClass runs, and every use is a safe call, so earlier lifecycle
     * calls only clear the chat.
     */
    private var liveClass: LiveClass? = null

    /**
     * Its childToken decides which remote non-coordinator user is shown as the student; token and
     * childToken also go into error reports.
     */
    private var mUserInfo: UserInfo? = null

    /**
     * Handler() binds to the Looper of the thread that constructs the presenter, so construction
     * must happen on the UI thread for posted actions to run there.
     */
    private var hander: Handler = Handler()

    /**
     * Captured at construction and compared in runOnUiThread to decide between running inline and
     * posting.
     */
    private var mUiThread: Thread = Thread.currentThread()

    override fun initLiveClass(context: Context, userInfo: UserInfo) {
        TraceLog.i()
        liveClass = LiveClass(context, liveClassAppLayerCallback, userInfo)
        mUserInfo = userInfo
    }

    override fun play() {
        TraceLog.i()
        // The chat is emptied before entering, so messages delivered after entry land in an empty
        // list instead of after stale ones.
        reloadClean()
        liveClass?.enter()
    }

    override fun resume() {
        TraceLog.i()
        reloadClean()
        liveClass?.onResume()
    }

    override fun stop() {
        TraceLog.i()
        reloadClean()
        liveClass?.onStop()
    }

    override fun refresh() {
        TraceLog.i()
        reloadClean()
        // The loading indicator shown here is dismissed by onLoadProgress once progress goes past
        // 98.
        tutorPlayPlayView.showLoading()
        liveClass?.reload()
    }

    /**
     * LiveClass calls these handlers; most of them wrap their view work in runOnUiThread because
     * the calling thread is not assumed to be the UI thread.
     */
    private val liveClassAppLayerCallback: LiveClassAppLayerCallback = object : LiveClassAppLayerCallback {

        override fun onRefresh() {
            TraceLog.i()
            runOnUiThread(Runnable { //显示loading，清空聊天后重新加载课堂
                tutorPlayPlayView.showLoading()
                reloadClean()
                liveClass?.reload()
            })
        }

        override fun onLoadProgress(progress: Int) {
            TraceLog.i(" progress = $progress")
            runOnUiThread(Runnable {
                // Only values above 98 dismiss loading, for example 99 or 100; 98 or below leaves
                // it visible, and nothing here shows it again.
                if (progress > 98) {
                    tutorPlayPlayView.dismissLoading()
                }
            })
        }

        override fun onError(code: String, msg: String) {
            TraceLog.i(" code = $code msg=$msg")
            BugReportManager.getsInstance().reportIssue("  code = $code msg=$msg token = ${mUserInfo?.token} childToken = ${mUserInfo?.childToken}")
            runOnUiThread(Runnable {
                tutorPlayPlayView.onError(code, msg)
            })
        }

        override fun onKickOff(token: String) {
            TraceLog.i(" token = $token")
            runOnUiThread(Runnable {
                tutorPlayPlayView.kickOff()
            })
        }

        override fun onUserEnter(userInfo: UserInfo, videoView: View) {
            TraceLog.i()
            // A coordinator always takes the consultant seat whatever its token; any other role is
            // shown only when its token equals childToken, and every other participant is ignored.
            if (userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                playVideoView.setConsultantView(videoView)
            } else {
                if (userInfo.token == mUserInfo?.childToken) {
                    playVideoView.setStudentView(videoView, userInfo)
                    setStudentStatus(userInfo)
                }
            }
        }

        override fun onUserLeave(userInfo: UserInfo) {
            TraceLog.i()
            runOnUiThread(Runnable {
                if (userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                    playVideoView.setConsultantViewStatus(false)
                } else {
                    if (userInfo.token == mUserInfo?.childToken) {
                        playVideoView.setStudentViewStatus(false)
                    }
                }
            })
        }

        override fun onUserStateChange(userInfo: UserInfo, state: UserInfo.UserInfoState) {
            TraceLog.i()
            // Only camera changes are handled; other state values are dropped.
            if (UserInfo.UserInfoState.STATE_CAMERA == state) {
                runOnUiThread(Runnable {
                    if (userInfo.role == TMPlusConfig.ROLE_COORDINATOR) {
                        if (userInfo.camera == -1) {
                            playVideoView.setConsultantViewStatus(false)
                        } else {
                            playVideoView.setConsultantViewStatus(true)
                        }
                    } else {
                        setStudentStatus(userInfo)
                    }
                })
            }
        }

        // Shared by onUserEnter and onUserStateChange. It applies the childToken check again, so a
        // caller may pass any user. A camera value of -1 turns the student view off, and any other
        // value, for example 0, turns it on.
        fun setStudentStatus(userInfo: UserInfo) {
            if (userInfo.token == mUserInfo?.childToken) {
                if (userInfo.camera == -1) {
                    playVideoView.setStudentViewStatus(false)
                } else {
                    playVideoView.setStudentViewStatus(true)
                }
            }
        }

        override fun onRoomClose() {
            TraceLog.i()
            runOnUiThread(Runnable {
                tutorPlayPlayView.sessionEnd()
            })
        }

        override fun onScreenShare(screen: Int) {
        }

        override fun onWhiteboardView(view: View) {
            TraceLog.i()
            runOnUiThread(Runnable {
                materialView.onLoadMaterial(view)
            })
        }

        override fun onRemoveWhiteboardView() {
            TraceLog.i()
            runOnUiThread(Runnable {
                materialView.onRemoveWhiteboardView()
            })
        }

        override fun onAddVideoPlayView(view: View) {
        }

        override fun onRemoveVideoPlayView() {
        }

        override fun onChatMessage(msgList: List<ChatMessage>) {
            TraceLog.i()
            runOnUiThread(Runnable { chatView.onChatMessage(msgList) })
        }

        // History reaches chatView through the same onChatMessage as live messages.
        override fun onChatHistoryMessage(msgList: List<ChatMessage>) {
            runOnUiThread(Runnable { chatView.onChatMessage(msgList) })
        }

        override fun onChatToIT(msgList: List<ChatMessage>) {
            TraceLog.i()
        }

        override fun onRoomControl(state: Enums.EnumRoomControl) {
        }

        override fun onRoomInfo(roomInfo: RoomInfo) {
            TraceLog.i()
        }

        override fun onRoomChatSilent(silent: Boolean) {
            TraceLog.i()
        }

        override fun onVideoPlayDuration(ts: Int) {
        }

        override fun onVideoPlayPosition(ts: Int) {
        }

        override fun onGif(imgUrl: String, mp3Url: String) {
            TraceLog.i()
            runOnUiThread(Runnable { tutorPlayPlayView.onGif(imgUrl, mp3Url) })
        }

        override fun onHelpStatus(info: HelpItemStatus) {
            TraceLog.i()

        }
    }

    /**
     * Already on mUiThread the action runs immediately and synchronously; from any other thread it
     * is queued on the handler and runs later, in posting order.
     */
    internal fun runOnUiThread(action: Runnable) {
        if (Thread.currentThread() != mUiThread) {
            hander.post(action)
        } else {
            action.run()
        }
    }

    /**
     * Called before every lifecycle forward and by onRefresh, so each enter, resume, stop or
     * reload starts with an empty chat view.
     */
    internal fun reloadClean() {
        TraceLog.i()
        chatView.clearChats()
    }
}
