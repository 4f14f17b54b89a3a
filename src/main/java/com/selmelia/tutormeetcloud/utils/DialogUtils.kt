/*
 * Builds confirmation dialogs from one shared layout, either with two buttons or with one button.
 * Each dialog is sized to a fraction of a stored screen width, so initScreenWidth should run
 * before any dialog is shown. Each button gets a small listener object that reports OK or CANCEL
 * through OnClickDialogListener and then dismisses the dialog.
 */
package com.selmelia.tutormeetcloud.utils

import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.selmelia.tutormeetcloud.R

object DialogUtils {
    /**
     * Screen width in pixels, set by initScreenWidth. It stays 0 until then, and while it is 0 the
     * computed dialog width is also 0.
     */
    private var mScreenWidth = 0
    // Fraction of the screen width used for the dialog width
    private val DIALOG_PRENT = 0.7f
    /**
     * Call this before either showConfirmDialog overload so the width calculation has a real
     * value.
     */
    fun initScreenWidth(screenWidth: Int) {
        mScreenWidth = screenWidth
    }

    /**
     * Shows a two-button dialog and returns it. If context is null it shows nothing and returns
     * null. A null or empty button text falls back to the msg_ok or msg_cancel string resource.
     */
    fun showConfirmDialog(context: Context?, msg: String, okButtonTxt: String?, cancelButtonTxt: String?, onClickDialogListener: OnClickDialogListener?): AlertDialog? {
        var okButtonTxt = okButtonTxt
        var cancelButtonTxt = cancelButtonTxt
        if (context == null) {
            return null
        }
        if (TextUtils.isEmpty(okButtonTxt)) {
            okButtonTxt = context.getResources().getString(R.string.msg_ok)
        }
        if (TextUtils.isEmpty(cancelButtonTxt)) {
            cancelButtonTxt = context.getResources().getString(R.string.msg_cancel)
        }
        val dialog = AlertDialog.Builder(context).create()
        // The layout is inflated with no parent, and setView then attaches it to the dialog.
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_tip2, null)
        val tvSingleMessage = layout.findViewById<TextView>(R.id.tv_single_message)
        val tvNo = layout.findViewById<TextView>(R.id.tv_no)
        val tvYes = layout.findViewById<TextView>(R.id.tv_yes)
        tvSingleMessage.text = msg
        tvNo.text = cancelButtonTxt
        tvYes.text = okButtonTxt
        dialog.setView(layout)
        // Each listener notifies onClickDialogListener, which may be null, and then dismisses the
        // dialog.
        tvNo.setOnClickListener(ShowConfirmCancelListener(onClickDialogListener, dialog))
        tvYes.setOnClickListener(ShowConfirmOkListener(onClickDialogListener, dialog))
        dialog.show()
        // The window width and background are changed only after show().
        val params = dialog.window!!.attributes
        // Example: with a screen width of 1080, 1080 * 0.7 gives 756.0, which is truncated to 756
        // pixels.
        params.width = (mScreenWidth * DIALOG_PRENT).toInt()
        dialog.getWindow()!!.setAttributes(params)
        dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.bg_shape_dialog)
        return dialog
    }

    /**
     * Single-button variant that returns nothing. It does nothing when context is null, and a null
     * or empty buttonMsg falls back to msg_ok.
     */
    fun showConfirmDialog(context: Context?, msg: String, buttonMsg: String?, onClickDialogListener: OnClickDialogListener?) {
        var buttonMsg = buttonMsg
        if (context != null) {
            if (TextUtils.isEmpty(buttonMsg)) {
                buttonMsg = context.getResources().getString(R.string.msg_ok)
            }
            val dialog = AlertDialog.Builder(context).create()
            val layout = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_tip2, null)
            val tvSingleMessage = layout.findViewById<TextView>(R.id.tv_single_message)
            val tvNo = layout.findViewById<TextView>(R.id.tv_no)
            val tvYes = layout.findViewById<TextView>(R.id.tv_yes)
            val divider = layout.findViewById<View>(R.id.vm_spilt)
            tvSingleMessage.text = msg
            // Hides the cancel button and its divider, so only the OK button of the shared layout
            // is visible.
            tvNo.visibility = View.GONE
            divider.visibility = View.GONE
            tvYes.text = buttonMsg
            dialog.setView(layout)
            tvYes.setOnClickListener(ShowConfirmSingleOkListener(onClickDialogListener, dialog))
            dialog.show()
            val params = dialog.window!!.attributes
            params.width = (mScreenWidth * DIALOG_PRENT).toInt()
            dialog.getWindow()!!.setAttributes(params)
            dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.bg_shape_dialog)
        }
    }

    /**
     * Receives OK (0) or CANCEL (1) for the button that was pressed.
     */
    interface OnClickDialogListener {
        fun onClick(button: Int)

        companion object {
            val OK = 0
            val CANCEL = 1
        }
    }
}
