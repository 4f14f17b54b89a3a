/*
 * Holds the root view of a list item and the SimpleTagImageView with id img, which is looked up
 * once when the holder is created.
 */
package com.selvilia.view.main.home.storybook

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.ui.widget.SimpleTagImageView

class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val view = itemView
    val img = itemView.findViewById<SimpleTagImageView>(R.id.img)
}
