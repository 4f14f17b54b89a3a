/*
 * Drives an SMS login screen: it checks the phone number, asks SendSvcPresenter for a verification
 * code, and passes the phone number and code to LoginViewCallBackHelper. onClick routes taps to
 * sendVerifyCodes, login, the register page, or clearing the phone field. When a code request
 * succeeds, beginRevVerify starts a countdown. GetVerifyCodeHandler posts MSG_CODE every second
 * and calls decreaseTime until time reaches zero, which re-enables the send button. onAttach
 * caches the host activity before onActivityCreated uses it, and onDestroyView stops the countdown
 * so that no later tick touches views that are gone.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.selmelia.business.module.sms.ISmsVerifyCodeView
import com.selmelia.business.module.sms.SendSvcPresenter
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils

import java.lang.ref.WeakReference

/** Support Fragment 28 has no requireView(): the fragment's view, which must exist. */
private fun android.support.v4.app.Fragment.requireView(): View = view!!

class LoginSmsFragment : BaseMVPFragment(), ISmsVerifyCodeView, View.OnClickListener {
    /**
     * Tags countdown messages, both when they are posted and when they are removed.
     */
    private val MSG_CODE = 0x5555

    lateinit var activity: BaseMVPActivity
    private var mSendSmsVerifyCodePresenter: SendSvcPresenter? = null
    private var verifyCodeHandler: GetVerifyCodeHandler? = null
    /**
     * Seconds left in the countdown; beginRevVerify resets it to 60 and each tick lowers it by
     * one.
     */
    private var time = 60
    /**
     * While isStart is true, each message handled calls decreaseTime and posts the next MSG_CODE
     * one second later, so the chain keeps itself going until isStart is cleared.
     */
    private inner class GetVerifyCodeHandler(smsLoginActivity: LoginSmsFragment) : Handler() {
        private val verifyCodeWeakReference: WeakReference<LoginSmsFragment>

        /**
         * Clearing this flag ends the chain even if a message is already queued, because
         * handleMessage then does nothing.
         */
        var isStart = false

        init {
            verifyCodeWeakReference = WeakReference(smsLoginActivity)
        }

        override fun handleMessage(msg: Message) {
            if (isStart) {
                verifyCodeWeakReference.get()?.decreaseTime()
                val message = this.obtainMessage()
                message.what = MSG_CODE
                sendMessageDelayed(message, 1000)
            }
        }
    }

    /**
     * Holds the trimmed number from the last send attempt made by sendVerifyCodes.
     */
    var phone = ""

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a BaseMVPActivity; any other host makes this cast throw a
        // ClassCastException.
        activity = context as BaseMVPActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null inflater returns no view, and the requireView calls in onActivityCreated then
        // fail.
        return inflater?.inflate(R.layout.activity_sms_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LoginViewCallBackHelper.getInstance.initLoginPresenter(activity)
        mSendSmsVerifyCodePresenter = SendSvcPresenter(this)
        requireView().findViewById<TextView>(R.id.txtVerify).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)


        requireView().findViewById<EditText>(R.id.etPhone)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    // The clear icon shows only while the phone field has text; clearing the field
                    // through onClick hides it again.
                    val view = requireView().findViewById<ImageView>(R.id.imgClose)
                    view.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                }

                override fun afterTextChanged(s: Editable) {

                }
            })
    }

    override fun onResume() {
        super.onResume()
        TraceLog.i()
    }

    override fun onDestroy() {
        TraceLog.i()
        super.onDestroy()
    }

    override fun onDetach() {
        TraceLog.i()
        super.onDetach()
    }

    override fun onDestroyView() {
        TraceLog.i()
        // The countdown must stop before the view is destroyed, or a pending tick would reach
        // setStatusVerify and requireView with a null view.
        verifyCodeHandler?.let {
            it.isStart = false
            it.removeMessages(MSG_CODE)
        }
        super.onDestroyView()
    }

    private fun hideSoft() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = requireView().findViewById<EditText>(R.id.etVerifyCode)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun decreaseTime() {
        // The decrement happens before the check. Starting from 60, the first tick shows 59, the
        // label counts down to 1, and when time reaches 0 the button is restored and the chain
        // stops.
        if (--time > 0) {
            setStatusVerify(false, time)
        } else {
            setStatusVerify(true, time)
            verifyCodeHandler?.removeMessages(MSG_CODE)
            verifyCodeHandler?.isStart = false
        }
    }

    private fun beginRevVerify() {
        time = 60
        setStatusVerify(false, time)
        // Each countdown posts a fresh Message, while the handler is created once and reused
        // across countdowns.
        val msg = Message()
        msg.what = MSG_CODE
        if (verifyCodeHandler == null) {
            verifyCodeHandler = GetVerifyCodeHandler(this)
        }

        verifyCodeHandler?.isStart = true
        // The first tick comes one second after the 60 is shown.
        verifyCodeHandler?.sendMessageDelayed(msg, 1000)

    }

    private fun setStatusVerify(disable: Boolean, time: Int) {
        // This checks only that the activity is alive; callers must make sure the fragment's view
        // still exists.
        if (!activity.isDestroyed) {
            if (!disable) {
                val string = getString(R.string.cap_forget_surplus)
                // The format string receives the remaining seconds.
                val str = String.format(string, time)
                requireView().findViewById<TextView>(R.id.txtVerify).text = str
                requireView().findViewById<TextView>(R.id.txtVerify)
                    .setTextColor(resources.getColor(R.color.ralbevo_sub_text_03))
                // The button stays disabled during the countdown so that no second code can be
                // requested.
                requireView().findViewById<TextView>(R.id.txtVerify).isEnabled=false
            } else {
                requireView().findViewById<TextView>(R.id.txtVerify).text =
                        getString(R.string.cap_forget_send_verify_code)
                requireView().findViewById<TextView>(R.id.txtVerify)
                    .setTextColor(resources.getColor(R.color.theme_color))
                requireView().findViewById<TextView>(R.id.txtVerify).isEnabled=true
            }
        }
    }

    companion object {
        fun newInStance(): LoginSmsFragment {
            return LoginSmsFragment()
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.txtVerify ->// 发送验证码
                sendVerifyCodes()
            R.id.tv_login
            -> login()
            //登录
            R.id.tv_register // 注册
            -> LoginBusiness.jumpRegisterH5(activity)
            R.id.imgClose -> requireView().findViewById<EditText>(R.id.etPhone).setText("")
        }
    }


    private fun sendVerifyCodes() {
        // The trim removes every character at or below space, which includes control characters as
        // well as blanks.
        phone =requireView(). findViewById<EditText>(R.id.etPhone).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            DialogUtils.showConfirmDialog(
                activity,
                getString(R.string.cap_register_phone_pls_input),
                "",
                null
            )
        } else if (!(CommonUtils.isPhoneNum(phone))
        ) {
            DialogUtils.showConfirmDialog(
                activity,
                getString(R.string.cap_login_error_200004),
                "",
                null
            )
        } else {
            // The button stays disabled with a sending label until onGetSmsVerifyCodeSuccess
            // starts the countdown or onGetSmsVerifyCodeFailed restores it.
            mSendSmsVerifyCodePresenter?.getSmsVerifyCode(phone, 2)
            requireView().findViewById<TextView>(R.id.txtVerify).text = "发送中..."
            requireView().findViewById<TextView>(R.id.txtVerify).isEnabled = false
        }
    }


    /**
     * 登录
     */
    fun login() {
        val phoneNum = requireView().findViewById<EditText>(R.id.etPhone).text.toString().trim { it <= ' ' }
        val verifyCorde = requireView().findViewById<EditText>(R.id.etVerifyCode).text.toString().trim { it <= ' ' }
        // The checks run in order (empty phone, invalid phone, empty code), and only the first one
        // that fails shows a dialog.
        if (TextUtils.isEmpty(phoneNum)) {
            DialogUtils.showConfirmDialog(
                activity,
                getString(R.string.cap_register_phone_pls_input),
                "",
                null
            )
        } else if (!CommonUtils.isPhoneNum(phoneNum)) {
            DialogUtils.showConfirmDialog(
                activity,
                getString(R.string.cap_login_error_200004),
                "",
                null
            )
        } else if (TextUtils.isEmpty(verifyCorde)) {
            DialogUtils.showConfirmDialog(
                activity,
                getString(R.string.cap_login_verifycode_notnull),
                "",
                null
            )
        } else {
            // The keyboard is hidden only after the login request has been handed off.
            LoginViewCallBackHelper.getInstance.doSmsLogin(phoneNum, verifyCorde)
            hideSoft()
        }
    }


    override fun onGetSmsVerifyCodeSuccess() {
        // The result can arrive after the view is destroyed; in that case the countdown is
        // skipped, since it would write to missing views.
        if (view == null) return
        beginRevVerify()
    }

    override fun onGetSmsVerifyCodeFailed(errorEntity: Entry.Status?) {
        // The error is shown even when the view is gone, but the button is reset only while the
        // view exists.
        if (errorEntity != null) {
            showErrorCode(errorEntity)
        }
        if (view == null) return
        requireView(). findViewById<TextView>(R.id.txtVerify).text = getString(R.string.cap_forget_send_verify_code)
        requireView().findViewById<TextView>(R.id.txtVerify). isEnabled = true
    }
}
