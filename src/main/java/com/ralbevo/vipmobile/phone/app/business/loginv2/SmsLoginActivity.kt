/*
 * Drives an SMS-code login screen: the user enters a phone number, requests a verification code,
 * then submits phone and code for login. Button clicks validate the input and hand it to a
 * presenter or to the login helper singleton. A successful code request starts a 60-second
 * countdown, ticked once per second by an inner Handler, which keeps the request button disabled
 * until it ends. Delayed posts raise the keyboard and scroll the form to the bottom after layout
 * and on each touch of an input field.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import com.selmelia.business.module.sms.ISmsVerifyCodeView
import com.selmelia.business.module.sms.SendSvcPresenter
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils

import java.lang.ref.WeakReference

class SmsLoginActivity : BaseMVPActivity(),ISmsVerifyCodeView,View.OnClickListener
{
    // Created on the first successful code request and reused for later countdowns; onDestroy
    // stops it.
    private var verifyCodeHandler : SmsLoginActivity.GetVerifyCodeHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_sms_login)
        initControl()
    }

    private var mSendSmsVerifyCodePresenter : SendSvcPresenter? = null
    override fun onPostCreate(savedInstanceState: Bundle?)
    {
        super.onPostCreate(savedInstanceState)
        // The 200 ms delay gives the window time to take focus, so etPhone, focused in
        // initControl, can receive the keyboard.
        var handler = Handler() ;
        handler.postDelayed({showKeyBroad()},200)
    }

    override fun onResume() {
        super.onResume()
        scrollViewChange()
        // Runs on every resume, so the login helper is bound to this activity and a new code
        // presenter replaces the previous one.
        initPresenter()
    }

    private val scrollToBottom = ScrollToBottom();
    private val MSG_CODE : Int = 0x5555 ;
    private fun initControl()
    {
        findViewById<TopNavigationBar>(R.id.topbar_title).setTitleText(resources.getString(R.string.cap_sms_login_text))

        // Focusing the phone field here makes it the currentFocus that showKeyBroad later targets.
        findViewById<EditText>(R.id.etPhone).requestFocus()
        findViewById<EditText>(R.id.etPhone).setOnTouchListener(scrollToBottom)
        findViewById<EditText>(R.id.etVerifyCode).setOnTouchListener(scrollToBottom)

        findViewById<TextView>(R.id.txtVerify).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
    }

    private fun initPresenter()
    {
        LoginViewCallBackHelper.getInstance.initLoginPresenter(this)
        mSendSmsVerifyCodePresenter = SendSvcPresenter(this)
    }


    private var time = 60
    // Called once per handler tick: starting at 60, the first tick shows 59, and the tick that
    // reaches 0 re-enables the button and stops the handler.
    private fun decreaseTime()
    {
        time--
        if(time > 0)
            setStatusVerify(false,time)
        else
        {
            setStatusVerify(true,time)
            verifyCodeHandler?.removeMessages(MSG_CODE)
            verifyCodeHandler?.isStart = false
        }
    }

    private fun beginRevVerify()
    {
        // Resets the count for each new request, so a second request restarts the display at 60
        // seconds.
        time = 60
        setStatusVerify(false,time)

        val msg = Message()
        msg.what = MSG_CODE
        if(verifyCodeHandler==null) verifyCodeHandler = GetVerifyCodeHandler(this)
        verifyCodeHandler?.isStart = true
        // The first tick arrives one second later, so 60 stays visible for a full second.
        verifyCodeHandler?.sendMessageDelayed(msg,1000)
    }

    private fun setStatusVerify(isEnable: Boolean, time: Int) {
        // The isDestroyed check skips view updates from ticks that arrive after the activity is
        // gone.
        if (!isDestroyed) {
            if (isEnable) {
                findViewById<TextView>(R.id.txtVerify).text = getString(R.string.cap_forget_send_verify_code)
                findViewById<TextView>(R.id.txtVerify).setTextColor(resources.getColor(R.color.theme_color))
                findViewById<TextView>(R.id.txtVerify).isEnabled = true
            } else {
                var verifyText = getString(R.string.cap_forget_surplus)
                // The resource string is used as a format pattern that receives the remaining
                // seconds.
                verifyText = String.format(verifyText, time)
                findViewById<TextView>(R.id.txtVerify).text = verifyText
                findViewById<TextView>(R.id.txtVerify).setTextColor(resources.getColor(R.color.ralbevo_sub_text_03))
                findViewById<TextView>(R.id.txtVerify).isEnabled = false
            }
        }
    }


    private fun showKeyBroad()
    {
        var currentFocus = this.currentFocus
        // When no view has focus, nothing happens and no keyboard is requested.
        currentFocus?.let {
            var imm= getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
            imm.showSoftInput(currentFocus,0)
        }
    }

    private fun scrollViewChange()
    {
        Handler().postDelayed({
            // Passes the view's own height as the target offset; ScrollView limits it to its
            // maximum scroll, which brings the lower fields into view.
            findViewById<ScrollView>(R.id.sv_root).scrollTo(0,findViewById<ScrollView>(R.id.sv_root).height)
            },300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing isStart as well as removing queued messages makes any tick already in flight do
        // nothing.
        verifyCodeHandler?.let {
            it.isStart = false
            it.removeMessages(MSG_CODE)
        }
    }

    override fun onClick(v: View) {
        when(v.id)
        {
            R.id.txtVerify->sendVerifyCodes()
            R.id.tv_login->login()
            R.id.tv_register->LoginBusiness.jumpRegisterH5(this)
        }
    }

    private fun sendVerifyCodes()
    {
        // Validation order: empty number, then format, and only then a request to the presenter.
        var phonrNum = findViewById<EditText>(R.id.etPhone).text.toString().trim()

        if(TextUtils.isEmpty(phonrNum))
        {
            DialogUtils.showConfirmDialog(this, getString(R.string.cap_register_phone_pls_input), "", null)
            return ;
        }

        if(CommonUtils.isPhoneNum(phonrNum).not())
        {
            DialogUtils.showConfirmDialog(this, getString(R.string.cap_login_error_200004), "", null)
            return
        }

        mSendSmsVerifyCodePresenter?.getSmsVerifyCode(phonrNum, 2)

        findViewById<TextView>(R.id.txtVerify).text = "发送中..."
        // The button stays disabled until the presenter reports either success (countdown) or
        // failure (reset).
        findViewById<TextView>(R.id.txtVerify).isEnabled = false

    }

    override fun onGetSmsVerifyCodeSuccess() {
        beginRevVerify()
    }

    override fun onGetSmsVerifyCodeFailed(status: Entry.Status?) {
        // A null status shows no dialog, but the button is still re-enabled below.
        status?.let {
            showErrorCode(it)
        }
        findViewById<TextView>(R.id.txtVerify).text = getString(R.string.cap_forget_send_verify_code)
        findViewById<TextView>(R.id.txtVerify).isEnabled = true
    }


    fun login()
    {
        var phonrNum = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        var verifyCode = findViewById<EditText>(R.id.etVerifyCode).text.toString().trim()

        if(TextUtils.isEmpty(phonrNum))
        {
            DialogUtils.showConfirmDialog(this,getString(R.string.cap_register_phone_pls_input),"",null)
            return
        }

        if(CommonUtils.isPhoneNum(phonrNum).not())
        {
            DialogUtils.showConfirmDialog(this,getString(R.string.cap_login_error_200004),"",null)
            return
        }

        if(TextUtils.isEmpty(verifyCode))
        {
            DialogUtils.showConfirmDialog(this,getString(R.string.cap_login_verifycode_notnull),"",null)
            return
        }

        // The helper was bound to this activity in initPresenter, so its callbacks reach this
        // screen.
        LoginViewCallBackHelper.getInstance.doSmsLogin(phonrNum,verifyCode)
    }


    private inner class ScrollToBottom : View.OnTouchListener
    {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            scrollViewChange()
            // Returning false leaves the touch unconsumed, so the field still gets focus and
            // cursor handling.
            return false;
        }
    }

    private inner class GetVerifyCodeHandler(smsLoginActivity: SmsLoginActivity) : Handler()
    {
        /**
         * Ticks reach the activity through this reference; if it has been cleared, the tick skips
         * the countdown but still posts the next one.
         */
        private var verifyCodeWeakReference : WeakReference<SmsLoginActivity> = WeakReference(smsLoginActivity)
        var isStart = false
        override fun handleMessage(msg: Message)
        {
            // Only isStart decides whether a tick counts down and reposts itself; decreaseTime and
            // onDestroy clear it to end the loop.
            if(isStart)
            {
                verifyCodeWeakReference.get()?.let {
                    it.decreaseTime()
                }
                var message = obtainMessage()
                message.what = MSG_CODE
                sendMessageDelayed(message,1000)
            }
        }
    }
}
