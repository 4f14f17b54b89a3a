/*
 * Declares the operations a live class offers its callers: lifecycle hooks, entering and reloading
 * the room, sending chat, help, evaluation, coordinator and IT messages, toggling screen share,
 * and reading or changing a user's mic and camera state.
 */
package com.selmelia.tutormeetplussdk.room

import com.selmelia.tutormeetplussdk.data.UserInfo

/**
 * Methods of Live Class
 */
interface LiveClassBase {
    fun onStop()
    fun onResume()

    fun enter()

    fun sendChatMessage(message: String): Boolean

    fun setUserOnlineStatus(isOnline: Boolean)

    fun sendHelp(helpId: Int, helpName: String)

    fun sendEvaluate(helpName: String, helpSn: Int, ackType: Int)

    fun sendMessageToCoordinator(message: String, token: String, code: Int): Boolean

    fun sendChatToIT(message: String, token: String)

    fun setScreenShare(token: String, screen: Int)

    fun getUserState(token: String): UserInfo?

    fun setUserState(userInfo: UserInfo, state: UserInfo.UserInfoState)

    fun reload()
}
