/*
 * Holds the left and right parts of a chat row and their name and message text views. They are
 * looked up once, when the holder is built, so binding code can reach them without searching
 * again. Both sides are held at once, and the code that binds the row decides which one shows.
 */
package com.ralbevo.tutormeetplus.play.components

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralbevo.tutormeetplus.R

class PlayViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    var leftView: View? = null
    var rightView: View? = null

    var txtLeftName: TextView? = null
    var chatLeftText: TextView? = null

    var txtRightName: TextView? = null
    var chatRightText: TextView? = null

    init {
        //初始化Views
        initViews()
    }

    private fun initViews() {
        leftView = itemView.findViewById(R.id.layLeft)
        rightView = itemView.findViewById(R.id.layRight)
        // If one of these ids is missing from the row layout, the cast fails on null and throws.
        // leftView and rightView just stay null in that case.
        txtLeftName = itemView.findViewById<View>(R.id.txtLeftName) as TextView
        chatLeftText = itemView.findViewById<View>(R.id.chatLeftText) as TextView
        txtRightName = itemView.findViewById<View>(R.id.txtRightName) as TextView
        chatRightText = itemView.findViewById<View>(R.id.chatRightText) as TextView
    }
}
