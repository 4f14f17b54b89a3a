/*
 * Turns a failed response status into a message on screen. showErrorCodeMsg looks up text by the
 * code, falls back to the server's msg, and passes the code and text to showErrorCodeDialog. That
 * function chooses a confirm dialog, a pop toast or a register pop by code. Wherever the text it
 * receives is null or empty, it substitutes a string resource from getLocalErrorCodeMsg or the
 * code_default template, so a message is still shown when both earlier lookups come back empty.
 */
package com.ralbevo.vipmobile.phone.app.manager

import android.content.Context
import android.content.DialogInterface
import com.selmelia.business.module.errcode.getErrMsgForCode
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog

/**
 * 错误码，统一管理
 *
 */
fun showErrorCodeMsg(context: Context, status: Entry.Status) {
    // 先获取本地语言的错误码
    var errorCodeMsg = getErrMsgForCode(status.code.toString())
    // getErrMsgForCode is queried with the code's decimal string; status.msg may itself be null or
    // empty, which the dialog step handles.
    if (errorCodeMsg.isNullOrEmpty()) { // 本地找不到，再取服务器的错误码
        errorCodeMsg = status.msg
    }
    // The code is passed along because showErrorCodeDialog picks both the widget and the resource
    // fallback from it, not from the text.
    showErrorCodeDialog(context, status.code, errorCodeMsg)
}

/**
 *获取本地语言
 * code：错误码
 */
private fun getLocalErrorCodeMsg(context: Context, code: Int): String {
    // Maps known codes to string resources; it is only reached when the message passed to
    // showErrorCodeDialog is null or empty.
    when (code) {
        100012 -> { // 账号信息不存在，请重新登入
            return context.getString(R.string.code_100012)
        }

        100006 -> { // 下单下款时或者老学员续费下单的时候，如果当前用户在其他品牌下对同一教材主版本号下有大版本号没学完的订单
            // This is the only case that appends the code itself, so 100006 shows the resource
            // text followed by [100006].
            return context.getString(R.string.code_100006) + "[100006]"
        }

        100101 -> {
            return context.getString(R.string.msg_error_code_100101)
        }

        100102 -> {
            return context.getString(R.string.code_100102)
        }

        100103 -> {
            return context.getString(R.string.cap_login_pls_use_mail)
        }

        100208 -> { // demo数超过1个，请重新获取
            return context.getString(R.string.msg_error_code_100208)
        }

        100209 -> { // 品牌id找不到对应的长链，请重新获取
            return context.getString(R.string.msg_error_code_100209)
        }

        100210 -> { // 试听课大班时间冲突，无法预约
            return context.getString(R.string.msg_error_code_100210)
        }

        200002 -> { // 账号已冻结查询详情，请联系VIPABC客服
            return context.getString(R.string.cap_login_error_200002)
        }

        200003 -> { // 账号已关闭查询详情，请联系VIPABC客服
            return context.getString(R.string.cap_login_error_200003)
        }

        200004 -> { // 密码错误，请重试
            return context.getString(R.string.cap_login_error_200004)
        }

        200005 -> { // 账号不存在
            return context.getString(R.string.cap_login_error_200005)
        }

        200006 -> { // 当前角色没有权限访问Vipmobile登入
            return context.getString(R.string.cap_login_error_200006)
        }

        200007 -> { // 账号不存在
            return context.getString(R.string.cap_login_error_200007)
        }

        200010 -> { // 您的短时间不同ip多次输入错误；6小时后再重新尝试输入密码
            return context.getString(R.string.cap_login_error_2000010)
        }

        200012 -> { // 连续count天demo天数超过最大限制
            return context.getString(R.string.msg_error_code_200012)
        }

        200013 -> { // 连续count天demo天数超过推荐最大限
            return context.getString(R.string.msg_error_code_200013)
        }

        200014 -> { // 不能预约demo，其他原因
            return context.getString(R.string.txt_demo_error_other)
        }

        200015 -> { // 不能预约demo，重叠
            return context.getString(R.string.txt_demo_error_duplication)
        }

        200017 -> { // 登入信息错误
            return context.getString(R.string.cap_login_error_2000017)
        }

        200018 -> { // 账号未开通vpc（虚拟账号）
            return context.getString(R.string.cap_login_error_2000018)
        }

        200019 -> { // 您的账号未开通学习,请体验我们的课程
            return context.getString(R.string.cap_login_error_2000019)
        }

        200022 -> { // 该微信公众号不支持使用，请联系VIPABC客服。
            return context.getString(R.string.code_200022)
        }

        200027 -> { // 登入信息过期
            return context.getString(R.string.code_200027)
        }

        200028 -> { // 该条推送记录不存在
            return context.getString(R.string.code_200028)
        }

        200029 -> { // 该条推送已忽略，无法再忽略
            return context.getString(R.string.code_200029)
        }

        200030 -> { // 该条推送已确认，无法再忽略
            return context.getString(R.string.code_200030)
        }

        200031 -> { // 该条推送已超过24小时，无法确认学习
            return context.getString(R.string.code_200031)
        }

        200032 -> { // 优惠券不存在
            return context.getString(R.string.code_200032)
        }

        200033 -> { // 此优惠券发生其他错误，请联系系统管理员
            return context.getString(R.string.code_200033)
        }

        90006 -> {
            return context.getString(R.string.code_90006)
        }

        90007 -> {
            return context.getString(R.string.code_90007)
        }

        603304 -> {
            return context.getString(R.string.code_603304)
        }

        else -> {
            // Unlisted codes fill the code_default template with the code as its single argument;
            // for example, 123 yields that template formatted with 123.
            return context.getString(R.string.code_default).format(code)
        }
    }
}

/**
 *
 *  code：错误码
 *  msg：错误信息
 *
 *  显示错误弹窗
 */
private fun showErrorCodeDialog(context: Context, code: Int, msg: String?) {
    // A non-empty msg always wins over local text; the code only decides which widget shows it and
    // where the fallback comes from.
    when (code) {
        // 200011 has no case in getLocalErrorCodeMsg, so with an empty msg it falls to the
        // code_default template formatted with 200011.
        100012, 100208, 100209, 100210, // 直接展示提示框，不能提交
        200011, 200012, 200013, 200014, 200015,
        -> {
            // Passing null as the third argument leaves that slot unset; only the listener below
            // is supplied.
            DialogUtils.showConfirmDialog(context,
                if (msg.isNullOrEmpty()) { // 服务器取不到错误码：显示本地错误码
                    getLocalErrorCodeMsg(context, code)
                } else {
                    msg
                },
                null,
                object : DialogUtils.OnClickDialogListener {
                    // The button only closes the dialog; nothing else runs after the user
                    // confirms.
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                    }
                })
        }

        // These codes show a non-blocking pop toast with the toast_tip icon instead of a confirm
        // dialog.
        100101, 100102, 100103, 200005, 200007, 200017 -> {
            JrPhoneDialog.showPopToast(
                context, R.drawable.toast_tip, if (msg.isNullOrEmpty()) {
                    getLocalErrorCodeMsg(context, code)
                } else {
                    msg
                }
            )
        }

        // This branch makes the same showPopToast call as the one above; the codes are only
        // grouped separately.
        100006, // 直接展示提示框，不能提交 [100006]
        200002, // 账号已冻结
        200003, // 账号已关闭
        200004, // 密码错误，请重试
        200006, // 当前用户无权限
        200010, // 短时间不同ip多次输入错误
        200018, // 账号未开通vpc
        200022, // 该微信公众号不支持使用，请联系VIPABC客服。
        200027, // 登入信息过期
        200028, // 该条推送记录不存在
        200029, // 该条推送已忽略，无法再忽略
        200030, // 该条推送已确认，无法再忽略
        200031, // 该条推送已超过24小时，无法确认学习
        200032, // 优惠券不存在
        200033, // 此优惠券发生其他错误，请联系系统管理员
        603304,
        90006,
        90007,
        -> { // 直接提示不能提交
            JrPhoneDialog.showPopToast(
                context, R.drawable.toast_tip, if (msg.isNullOrEmpty()) {
                    getLocalErrorCodeMsg(context, code)
                } else {
                    msg
                }
            )
        }

        // 200019 opens the register pop with 0 and null as the extra arguments. Only the text
        // differs between the two calls.
        200019 -> { // 您的账号未开通学习,请体验我们的课程
            if (msg.isNullOrEmpty()) {
                JrPhoneDialog.showRegisterPop(
                    context, 0, getLocalErrorCodeMsg(context, code), null
                )
            } else {
                JrPhoneDialog.showRegisterPop(
                    context, 0, msg, null
                )
            }
        }

        else -> {
            // Any code not listed above lands here, so a confirm dialog is the default widget.
            DialogUtils.showConfirmDialog(
                context,
                if (msg.isNullOrEmpty()) { // 服务器取不到错误码：显示本地错误码
                    // For empty msg, this formats code_default directly, which gives the same text
                    // as getLocalErrorCodeMsg's else branch. For example, 500 shows the template
                    // filled with 500.
                    context.getString(R.string.code_default).format(code)
                } else {
                    msg
                },
                null,
                object : DialogUtils.OnClickDialogListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                    }
                })
        }
    }
}
