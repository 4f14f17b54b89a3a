/*
 * Callback fired when a story image view is tapped.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import android.view.View

interface StoryImgClickListener {
    fun onStoryImgClick(view: View)
}
