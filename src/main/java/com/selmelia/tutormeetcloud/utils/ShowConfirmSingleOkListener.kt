/*
 * Handles a click on the only button of the single-button dialog. It reports OK to the optional
 * listener and then dismisses the dialog.
 */
package com.selmelia.tutormeetcloud.utils

import android.support.v7.app.AlertDialog
import android.view.View
import com.selmelia.tutormeetcloud.utils.DialogUtils.OnClickDialogListener

internal class ShowConfirmSingleOkListener(private val listener: OnClickDialogListener?, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        listener?.onClick(OnClickDialogListener.OK)
        dialog.dismiss()
    }
}
