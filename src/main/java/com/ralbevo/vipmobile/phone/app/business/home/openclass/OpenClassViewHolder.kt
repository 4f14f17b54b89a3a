/*
 * Holds the views of one open-class row, found once when the holder is made. If the layout lacks
 * img, title or txtCount, the non-null properties fail at construction.
 */
package com.ralbevo.vipmobile.phone.app.business.home.openclass

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralbevo.vipmobile.phone.R

class OpenClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val view = itemView
    val img: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.img)

    val title: TextView = itemView.findViewById(R.id.title)
    val txtCount: TextView = itemView.findViewById(R.id.txtCount)
}
