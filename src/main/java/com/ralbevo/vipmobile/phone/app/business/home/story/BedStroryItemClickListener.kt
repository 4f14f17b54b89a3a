/*
 * A callback that receives the clicked item view and its position.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import android.view.View

interface BedStroryItemClickListener {
    fun onItemClick(view: View, position: Int)
}
