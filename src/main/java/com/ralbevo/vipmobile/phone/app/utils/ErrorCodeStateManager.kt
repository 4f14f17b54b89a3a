/*
 * Turns a numeric status code into a message for the user. Each listed code gets its own string
 * resource, shown either as a short pop toast with the tip icon or as a confirm dialog whose only
 * button closes it. One code opens a register pop instead. Any other code falls through to a
 * generic dialog that includes the code itself. Nothing is stored between calls, so the function
 * can be called in any order from any screen that has a Context.
 */
package com.ralbevo.vipmobile.phone.app.utils

import android.content.Context
import com.ralbevo.vipmobile.phone.R

/**
 * 显示错误信息, 如果有定制具体错误码返回定制化的错误信息, 如果没有则显示统一的错误提示
 */
fun showErrorCodeMsg(context: Context, statusCode: Int) {
    // Each branch matches one exact value, with no ranges. So a code next to a listed one, such as
    // 100007, still falls to the default branch.
    when (statusCode) {

        90006 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.code_90006))
        }

        90007 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.code_90007))
        }

        100006 -> {
            // This is the only toast that appends the code, in brackets after the text. For 100006
            // the toast ends with "[100006]".
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.code_100006) + "[$statusCode]")
        }
        100012 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.code_100012))
        }
        100101 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.msg_error_code_100101))

        }

        100102 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.code_100102))
        }

        100103 -> {
            // Code 100103 reuses a login caption string rather than a string named after the code.
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_pls_use_mail))

        }


        100208 -> {
            // Passing null as the third argument and dismissing in the click handler means
            // confirming does nothing beyond closing the dialog. The same pattern repeats in every
            // confirm-dialog branch below.
            DialogUtils.showConfirmDialog(context, context.getString(R.string.msg_error_code_100208), null) { confirmDialog, _ -> confirmDialog.dismiss() }

        }

        100209 -> {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.msg_error_code_100209), null) { confirmDialog, _ -> confirmDialog.dismiss() }
        }

        100210 -> {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.msg_error_code_100210), null) { confirmDialog, _ -> confirmDialog.dismiss() }
        }

        200002 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_200002))
        }

        200003 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_200003))
        }

        200004 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_200004))
        }

        200005 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_200005))
        }

        200006 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_200006))
        }

        200007 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_200007))
        }

        200010 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_2000010))
        }

        200011 -> {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.msg_error_code_200011), null) { confirmDialog, _ -> confirmDialog.dismiss() }
        }

        200012 -> {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.msg_error_code_200012), null) { confirmDialog, _ -> confirmDialog.dismiss() }

        }

        200013 -> {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.msg_error_code_200013), null) { confirmDialog, _ -> confirmDialog.dismiss() }
        }
        200014 -> {
            // Codes 200014 and 200015 take their text from the txt_demo_error strings, not from
            // strings named after the code.
            DialogUtils.showConfirmDialog(context, context.getString(R.string.txt_demo_error_other), null) { confirmDialog, _ -> confirmDialog.dismiss() }
        }
        200015 -> {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.txt_demo_error_duplication), null) { confirmDialog, _ -> confirmDialog.dismiss() }

        }
        200017 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_2000017))

        }

        200018 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.cap_login_error_2000018))

        }

        200019 -> {
            // Only this code goes through showRegisterPop, passing 0 and null, instead of a toast
            // or a confirm dialog.
            JrPhoneDialog.showRegisterPop(context, 0, context.getString(R.string.cap_login_error_2000019), null)
        }
        603304 -> {
            JrPhoneDialog.showPopToast(context, R.drawable.toast_tip, context.getString(R.string.code_603304))
        }
        // 其他错误码统一提示, 并带上错误码
        else -> {
            // String.format fills the code_default template with the code using the default
            // locale. If the template has no placeholder, the extra argument is ignored and the
            // code does not appear.
            DialogUtils.showConfirmDialog(context, String.format(context.getString(R.string.code_default), statusCode), null) { confirmDialog, _ -> confirmDialog.dismiss() }
        }
    }

}
