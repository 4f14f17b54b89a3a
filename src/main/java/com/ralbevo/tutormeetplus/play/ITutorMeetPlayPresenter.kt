/*
 * Defines what a live-class screen can ask its presenter to do: set up, enter, reload, chat, turn
 * pages and leave.
 */
package com.ralbevo.tutormeetplus.play

import android.content.Context
import com.selmelia.siena.UserInfo
import com.tutormeetplus.whiteboardmodule.WhiteboardContainer

interface ITutorMeetPlayPresenter {
    fun initLiveClass(context: Context, userInfo: UserInfo, whiteboardContainer: WhiteboardContainer)
    fun play()
    fun refresh()
    fun sendChatMessage(message: String): Boolean
    fun nextPage()
    fun prePage()
    fun leave()
}
