/*
 * Shows the login form inside a fragment, checks the typed account and password, and passes valid
 * credentials to the shared LoginViewCallBackHelper. onAttach keeps the host activity, and
 * onActivityCreated sets up the login presenter with it, so that setup is in place before any
 * login click. The views are reached through synthetic properties that look them up under
 * containerView, so they only work once onCreateView has returned a view. Listeners are attached
 * in onResume, and clicks are sent through onClick to the eye toggle, the validation in onLogin,
 * or the register and forgot-password H5 jumps.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_loginv2.*

/**
 * 登录详情fragment
 */
class LoginAccountFragment : BaseMVPFragment(), View.OnClickListener, LayoutContainer {
    // Synthetic view lookups search under this root view, which is null before onCreateView
    // returns.
    override val containerView get() = view

    companion object {
        fun newInStance(): LoginAccountFragment {
            return LoginAccountFragment()
        }
    }

    //当前类的activity对象
    lateinit var activity: BaseMVPActivity
    //密码是否可见的标志位
    private var isEye: Boolean = true
    //账号名称
    var account: String = ""

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a BaseMVPActivity.
        activity = context as BaseMVPActivity
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.activity_loginv2, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Gives the helper the host activity before any doLogin call can reach it.
        LoginViewCallBackHelper.getInstance.initLoginPresenter(activity)
    }

    override fun onResume() {
        super.onResume()
        // Listeners are attached on every resume rather than once after the view is created.
        registerListener()
    }

    //注册监听方法
    private fun registerListener(){
        tv_login.setOnClickListener(this)
        imgEye.setOnClickListener(this)
        tv_register!!.setOnClickListener(this)
        tv_forgetpassword.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        etLoginAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // An empty field shows the gray user icon and hides the clear button, and any text
            // shows the red icon and the clear button.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (TextUtils.isEmpty(charSequence)) {
                    iv_account.setImageResource(R.drawable.register_gray_user)
                } else {
                    iv_account.setImageResource(R.drawable.red_user)
                }
                imgClose.visibility = if (TextUtils.isEmpty(charSequence)) View.GONE else View.VISIBLE
            }
        })

        etLoginPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Does the same for the password icon, without a clear button.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (TextUtils.isEmpty(charSequence)) {
                    iv_pwd.setImageResource(R.drawable.register_gray_password)
                } else {
                    iv_pwd.setImageResource(R.drawable.red_password)
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgEye -> {
                //密码显示
                pwdEyesDealWith()
                return
            }
            R.id.tv_login -> {
                //登录功能
                onLogin()
                return
            }
            R.id.tv_register -> {
                //注册
                LoginBusiness.jumpRegisterH5(activity)
                return
            }
            R.id.tv_forgetpassword -> {
                //忘记密码
                LoginBusiness.jumpForgetPwdH5(activity)
                return
            }
            R.id.tvSmsLogin -> return
            R.id.imgClose -> {
                //关闭
                etLoginAccount.setText("")
                return
            }
            else -> return
        }
    }

    //密码是否可见功能处理
    private fun pwdEyesDealWith(){
        // isEye starts true, meaning the password is masked. On the first tap it shows the open
        // eye, switches to the visible-password type and sets isEye to false. The next tap masks
        // the text again and sets isEye back to true.
        imgEye!!.setImageResource(if (!isEye)R.drawable.register_gray_eye_close else R.drawable.register_gray_eye_open)
        val type :Int = if(!isEye) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        etLoginPassword.inputType = type
        // Puts the caret back at the end of the text after the input type changes.
        etLoginPassword.setSelection(etLoginPassword.text.length)
        etLoginPassword!!.requestFocus()
        if (!isEye)
            // Resets the typeface when the field returns to masked input, so the masked text uses
            // the default font.
            etLoginPassword!!.typeface = Typeface.DEFAULT
        isEye = !isEye
    }

    //登录方法
    private fun onLogin() {
        //获取密码
        val pwd = etLoginPassword!!.text.toString().trim { it <= ' ' }
        //获取账号
        account = etLoginAccount!!.text.toString().trim { it <= ' ' }
        //账号非空判断
        if (TextUtils.isEmpty(etLoginAccount!!.text)) {
            // The empty check reads the raw text, so an account of only spaces passes here and
            // then fails the phone or email check. The checks run in order: empty account, then
            // account format, then empty password.
            DialogUtils.showConfirmDialog(activity, resources.getString(R.string.cap_login_empty_email), null, null)
        } else if (!CommonUtils.isPhoneNum(account) && !CommonUtils.isEmail(account)) {
            //账号是否是邮箱或者是手机号码
            DialogUtils.showConfirmDialog(activity, getString(R.string.cap_login_error_200008), "", null)
        }else if (TextUtils.isEmpty(pwd)) {
            //密码是否为空
            DialogUtils.showConfirmDialog(activity, resources.getString(R.string.cap_login_empty_password), null, null)
        } else {
            // The progress indicator is shown before the request, and the keyboard is hidden after
            // it has been sent.
            activity.showProgress()
            LoginViewCallBackHelper.getInstance.doLogin(account, pwd)
            hideSoft()
        }
    }

    //隐藏键盘
    private fun hideSoft() {
        val IMM = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the password field's window token to close the keyboard for the whole window.
        IMM.hideSoftInputFromWindow(this.etLoginPassword.windowToken, 0)
    }

    // 滑动跳转
    private fun scrollViewChange() {
        // Waits 300 ms, then scrolls sv_root down by its own height.
        Handler().postDelayed({ sv_root.scrollTo(0, sv_root!!.getHeight()) }, 300)
    }

    private inner class ScrollToBottom : View.OnTouchListener{
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            scrollViewChange()
            // Returning false lets the touch event carry on to the view's normal handling.
            return false
        }
    }
}
