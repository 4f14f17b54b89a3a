/*
 * Presenter contract for live-class playback: initialize with context and user, then control the
 * stream.
 */
package com.selmelia.tutormeetcloud.play

import android.content.Context

import com.selmelia.tutormeetplussdk.data.UserInfo

interface ITutorMeetPlayPresenter {

    fun initLiveClass(context: Context, userInfo: UserInfo)

    fun play()

    fun stop()

    fun resume()

    fun refresh()
}
