/*
 * Opens the H5 registration and forgot-password pages in a web view, and completes login after
 * registration. Registration is asynchronous: jumpToRegisterWebPage shows a loading dialog and
 * asks MarkChannelHelper for a channel code. Only inside that callback does jump build the
 * register URL, adding the brand id, the URL-encoded return URL, the source type and the channel.
 * The forgot-password URL is built at once and carries only the brand id. loginFromRegisterH5 sets
 * up the login presenter on the activity and then passes the ticket to it.
 */
package com.ralbevo.vipmobile.phone.app.manager.business

import android.content.Context
import android.text.TextUtils

import com.selmelia.business.module.mark.IMarkChannelCallBack
import com.selmelia.business.module.mark.MarkChannelHelper
import com.ralbevo.androidcore.utils.DeviceInfo
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginViewCallBackHelper
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.data.AppConfigData
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData

import java.net.URLEncoder

import kotlin.jvm.JvmStatic

/**
 * Desc: 注册，忘记密码manager
 */
object RegisterAndForgetPwdWebManager {
    //注册流程需要的参数
    const val LOGIN = "ralbevo://register/login"
    /**
     * Sent as sourceType on the register URL.
     */
    const val SOURCETYPE = "phone_selvilia_com_andriod"

    @JvmStatic
    fun jumpToRegisterWebPage(context: Context) {
        getChannelCode(context)
    }

    /**
     * 跳转到注册页面
     *
     * @param context
     */
    private fun jump(context: Context, channel: String?) {
        // Without a channel code nothing opens.
        if (channel == null) {
            return
        }
        if (AppConfigUtils.getConfig() == null) {
            return
        }
        // The second getConfig call is assigned to a non-null type, which relies on the null check
        // above.
        val config: AppConfigData.JsonResultBean = AppConfigUtils.getConfig()
        var registerUrl = config.registerH5Url
        if (!TextUtils.isEmpty(registerUrl)) {
            // The catch covers encoding failures from URLEncoder.encode as well as failures while
            // building or starting the page. It only prints the stack trace.
            try {
                registerUrl += if (registerUrl.contains("?")) {
                    "&brandId=" + UserInfoTool.getBrandId() + "&returnUrl=" + URLEncoder.encode(LOGIN, "UTF-8") + "&sourceType=" + SOURCETYPE + "&fromWhere=" + channel
                } else {
                    "?brandId=" + UserInfoTool.getBrandId() + "&returnUrl=" + URLEncoder.encode(LOGIN, "UTF-8") + "&sourceType=" + SOURCETYPE + "&fromWhere=" + channel
                }
                TraceLog.i("register url=$registerUrl")
                val webViewData = WebViewData.build(registerUrl, "注册", true)
                ActivityJumpProxy.showWebViewActivity(context, webViewData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun jumpToForgetPwdWebPage(context: Context) {
        val config = AppConfigUtils.getConfig()
        if (config != null) {
            val forgetPwdUrl = config.forgetH5Url
            if (forgetPwdUrl != null) {
                val forgetPwdUrl1 = forgetPwdUrl + (if (forgetPwdUrl.contains("?")) "&" else "?") + "brandId=" + UserInfoTool.getBrandId()
                TraceLog.i("forget pwd url=$forgetPwdUrl1")
                val webViewData = WebViewData.build(forgetPwdUrl1, "忘记密码", true)
                ActivityJumpProxy.showWebViewActivity(context, webViewData)
            }
        }
    }

    /**
     * A loading dialog appears only for a BaseMVPActivity or a BaseActivity; any other Context
     * goes straight to the channel request.
     */
    private fun getChannelCode(context: Context) {
        // 显示loading
        if (context is BaseMVPActivity) {
            context.showLoadingDialog()
        } else if (context is BaseActivity) {
            context.showLoadingDialog()
        }
        MarkChannelHelper.getMarkChannelCode(DeviceInfo.AppCHANNEL, object : IMarkChannelCallBack {
            override fun getMarkChannelCode(channelCode: String?) {
                // 关闭loading
                if (context is BaseMVPActivity) {
                    context.dismissLoadingDialog()
                } else if (context is BaseActivity) {
                    context.dismissLoadingDialog()
                }
                TraceLog.i(channelCode)
                // For a null code the loading dialog is closed, but no page opens.
                if (channelCode != null) {
                    jump(context, channelCode)
                }
            }
        })
    }

    @JvmStatic
    fun loginFromRegisterH5(context: BaseActivity, ticket: String?, clientSn: String?) {
        // The cast throws ClassCastException when the activity is not a BaseMVPActivity. The
        // presenter is set up even when ticket is null.
        LoginViewCallBackHelper.getInstance.initLoginPresenter(context as BaseMVPActivity)
        if (ticket != null) {
            LoginViewCallBackHelper.getInstance.doLoginFromRegister(ticket)
        }
    }
}
