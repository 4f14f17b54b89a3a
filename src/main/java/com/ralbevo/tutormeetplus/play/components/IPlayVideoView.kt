/*
 * Contract for a video panel that hosts a consultant view and shows a people count.
 */
package com.ralbevo.tutormeetplus.play.components

import android.view.View

interface IPlayVideoView {
        fun setConsultantView(view: View)
        fun setPeopleCount(count:Int)
}
