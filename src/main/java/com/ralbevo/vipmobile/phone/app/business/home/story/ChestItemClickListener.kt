/*
 * Callback for a tapped list item, identified by its adapter position.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import android.view.View

interface ChestItemClickListener {
    fun onChestItemClick(view: View, position: Int)
}
