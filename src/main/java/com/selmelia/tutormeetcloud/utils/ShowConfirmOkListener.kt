/*
 * Handles a click on the OK button of the two-button dialog. It sends OK to the optional listener,
 * then dismisses the dialog.
 */
package com.selmelia.tutormeetcloud.utils

import android.support.v7.app.AlertDialog
import android.view.View
import com.selmelia.tutormeetcloud.utils.DialogUtils.OnClickDialogListener

internal class ShowConfirmOkListener(private val listener: OnClickDialogListener?, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        listener?.onClick(OnClickDialogListener.OK)
        dialog.dismiss()
    }
}
