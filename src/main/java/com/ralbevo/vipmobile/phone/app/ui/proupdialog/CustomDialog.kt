/*
 * Supplies a ready view, or one inflated from a layout resource, as the center view of a
 * ConfirmDialog and returns no header view.
 */
package com.ralbevo.vipmobile.phone.app.ui.proupdialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.ralbevo.vipmobile.phone.app.base.dialog.ConfirmDialog

class CustomDialog : ConfirmDialog<View> {
    private var lView: View

    constructor(view: View, activity: Activity) : super(activity) {
        lView = view
    }

    constructor(layoutId: Int, activity: Activity) : super(activity) {
        // Inflated with no parent, so the layout params on the XML root are not applied.
        val lView = LayoutInflater.from(activity).inflate(layoutId, null)
        this.lView = lView
    }

    override fun makeHeaderView(): View? {
        return null
    }

    override fun makeCenterView(): View {
        return lView
    }
}
