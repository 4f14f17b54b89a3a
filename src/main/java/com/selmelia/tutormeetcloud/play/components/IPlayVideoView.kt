/*
 * Places teacher and student video views and toggles whether each one is displayed.
 */
package com.selmelia.tutormeetcloud.play.components

import android.view.View

import com.selmelia.tutormeetplussdk.data.UserInfo

interface IPlayVideoView {

    fun setConsultantView(view: View)

    fun setStudentView(view: View, userInfo: UserInfo)

    fun setConsultantViewStatus(display: Boolean)

    fun setStudentViewStatus(display: Boolean)
}
