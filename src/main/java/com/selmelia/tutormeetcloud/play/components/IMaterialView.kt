/*
 * Hosts a whiteboard material view, replacing or removing the current one.
 */
package com.selmelia.tutormeetcloud.play.components

import android.view.View

interface IMaterialView {

    fun onLoadMaterial(view: View)

    fun onRemoveWhiteboardView()
}
