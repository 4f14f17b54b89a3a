/*
 * Builds and shows a CommonDialog on an Activity with a message, one button label and a click
 * listener.
 */
package com.ralbevo.vipmobile.phone.app.utils

import android.app.Activity

import com.ralbevo.vipmobile.phone.app.ui.widget.CommonDialog

class CommonDialogUtil {
    companion object {

        private fun createDialog(context: Activity): CommonDialog? {
            return CommonDialog(context)
        }

        /**
         * 普通单按钮Alert
         * @param context 上下文环境 最好是Activity
         * @param msg 提示文字
         * @param btnText 按钮文字
         * @param onDialogClickListener 按钮事件 开放接口
         */
        fun showCartoonOneBtnDialog(context: Activity, msg: String,btnText: String,
                                    onDialogClickListener: CommonDialog.OnDialogClickListener) {
            val commonDialog = createDialog(context)
            if (commonDialog != null) {
                // The dialog is shown before its message, button text and listener are set.
                // createDialog always constructs a dialog, so this branch always runs.
                commonDialog.show()
                commonDialog.setMessage(msg)
                commonDialog.setOkButtonText(btnText)
                commonDialog.setOnDialogClickListener(onDialogClickListener)
            }
        }
    }
}
