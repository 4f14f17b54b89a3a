/*
 * Acts as the login view for a LoginPresenter and passes its loading and error callbacks on to
 * whichever BaseMVPActivity was bound last. It also records tracking events for login success and
 * failure and shows a dialog when the account's brand is rejected. initLoginPresenter must run
 * before doLogin, doSmsLogin or doLoginFromRegister, because each of them is skipped while the
 * presenter is null. On the first-step success callback, LoginBusiness is told, the result is
 * tracked, LoginBusiness.afterLogin runs and the bound activity is finished.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2

import android.os.Build
import android.widget.Toast
import com.selmelia.business.module.login.ILoginView
import com.selmelia.business.module.login.LoginPresenter
import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils
import com.ralbevo.vipmobile.phone.app.utils.NetworkUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

class LoginViewCallBackHelper private constructor(): ILoginView{
    /**
     * Only doLogin sets this, so a failed SMS or ticket login is tracked with the account from the
     * last password login, or with an empty string.
     */
    private var mAccount = ""

    /**
     * The holder object together with the lazy accessor gives one instance per process, so the
     * bound activity and presenter are shared by every screen that uses the helper.
     */
    private object Holder { val instance: LoginViewCallBackHelper = LoginViewCallBackHelper() }

    companion object {
        val getInstance: LoginViewCallBackHelper by lazy { Holder.instance }
    }

    /**
     * This is replaced on each initLoginPresenter call, and every UI callback below does nothing
     * while it is null.
     */
    private var activity: BaseMVPActivity? = null

    private var mILoginPresenter: LoginPresenter? = null

    fun initLoginPresenter(act: BaseMVPActivity) {
        activity = act
        // Each call builds a new presenter with this helper as its view, and the previous
        // presenter is dropped.
        mILoginPresenter = LoginPresenter(this)
    }

    fun doLogin(account: String, pwd: String){
        mAccount = account
        mILoginPresenter?.doLogin(account, pwd)
    }

    fun doSmsLogin(phone : String, verifyCode : String){
        mILoginPresenter?.doSmsLogin(phone, verifyCode)
    }

    fun doLoginFromRegister(ticket : String){
        mILoginPresenter?.doLoginByTicket(ticket)
    }

    override fun dismissLoadingDialog() {
        activity?.dismissLoadingDialog()
    }

    override fun showErrorCode(status: Entry.Status) {
        activity?.showErrorCode(status)
    }

    override fun showDefaultError() {
        activity?.showDefaultError()
    }

    override fun showLoadingDialog() {
        activity?.showLoadingDialog()
    }

    override fun showLoadingDialog(isCanCancel: Boolean) {
        activity?.showLoadingDialog(isCanCancel)
    }

    override fun getSupportBrandIds() : List<Int> {
        return MobileApplication.getInstance().supportBrandId
    }

    /**
     * Tracking happens only when the host is a LoginActivityV2, and its current fragment picks the
     * event: LoginAccountFragment gives account login, any other fragment gives SMS login, and no
     * fragment gives a generic login event.
     */
    override fun onLoginFailed(status: Entry.Status) {
        val hash = HashMap<String, String?>()
        hash["account"] = mAccount
        //如果是LoginActivityV2有宿主 则判断不同的登录
        if(activity is LoginActivityV2) {
            val fragment = (activity as LoginActivityV2).currentFragment
            if (fragment != null) {
                if(fragment is LoginAccountFragment){
                    hash["status"] = "账号登录失败"
                    TrackUtils.customTrack("账号登录", hash)
                }else{
                    hash["status"] = "短信登录失败"
                    TrackUtils.customTrack("短信登录", hash)
                }
            }else{
                hash["status"] = "登录失败"
                TrackUtils.customTrack("登录", hash)
            }
        }
        // UI work is skipped once the activity is finishing or destroyed. A null activity passes
        // this check, but every call below is null-safe.
        if(!checkActivity()){
            dismissLoadingDialog()
            // The toast shows only when the network is unavailable, and the error code is shown in
            // either case.
            if(activity != null && !NetworkUtils.checkNetAvailable(activity)){
                Toast.makeText(activity,activity!!.resources.getString(R.string.msg_ui_failure), Toast.LENGTH_SHORT).show()
            }
            showErrorCode(status)
        }
    }

    /**
     * This only logs, because navigation already happens in onLoginSuccessFirstStep.
     */
    override fun onLoginFinishSuccess() {
        TraceLog.i()
    }

    override fun onLoginSuccessFirstStep() {
        TraceLog.i()
        LoginBusiness.getInstance().LoginSuccessFirstStep()
        loginFinished()
    }

    override fun onLoginWrongBrandId(brandId : Int) {
        if(!checkActivity()){
            dismissLoadingDialog()
            // The session is logged out before the dialog, so the account with the rejected brand
            // does not stay signed in.
            LoginBusiness.getInstance().logout()
            // The brand id picks the message: 2 or 8 gives msg_login_jr_account, 1 gives
            // msg_login_tutor_account, and 3 or 33 gives msg_login_tutor_jr_account. Any other id,
            // such as 5, shows the account-input prompt and also logs a warning.
            when(brandId){
                2,8 -> {
                    activity?.let {
                        DialogUtils.showConfirmDialogWithIcon(it, R.drawable.toast_alert,
                                it.resources.getString(R.string.msg_login_jr_account),
                                it.resources.getString(R.string.cap_dialog_ok),
                                DialogUtils.OnClickDialogListener { dialog, _ ->
                                    dialog.dismiss()
                                })
                    }
                }
                1 -> {
                    activity?.let {
                        DialogUtils.showConfirmDialogWithIcon(it, R.drawable.toast_alert,
                                it.resources.getString(R.string.msg_login_tutor_account),
                                it.resources.getString(R.string.cap_dialog_ok),
                                DialogUtils.OnClickDialogListener { dialog, _ ->
                                    dialog.dismiss()
                                })
                    }
                }
                3,33 -> {
                    activity?.let {
                        DialogUtils.showConfirmDialogWithIcon(it, R.drawable.toast_alert,
                                it.resources.getString(R.string.msg_login_tutor_jr_account),
                                it.resources.getString(R.string.cap_dialog_ok),
                                DialogUtils.OnClickDialogListener { dialog, _ ->
                                    dialog.dismiss()
                                })
                    }
                }
                else -> {
                    activity?.let {
                        DialogUtils.showConfirmDialogWithIcon(it, R.drawable.toast_alert,
                                it.resources.getString(R.string.cap_forget_verify_pls_input_account),
                                it.resources.getString(R.string.cap_dialog_ok),
                                DialogUtils.OnClickDialogListener { dialog, _ ->
                                    dialog.dismiss()
                                })
                    }
                    TraceLog.w("brandid:$brandId")
                }
            }
        }
    }

    private fun checkActivity():Boolean{
        // This returns true when the activity is gone. isDestroyed exists only from API 17, so
        // older devices check isFinishing alone.
        return activity != null && (activity!!.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity!!.isDestroyed)
    }

    private fun loginFinished(){
        TraceLog.i()
        val hash = HashMap<String,String?>()
        // The account comes from the stored user data instead of mAccount, so SMS and ticket
        // logins are tracked with a real account; null is replaced by an empty string.
        val userAccount = UserDataUtils.getUserAccount()
        hash["account"] = if(userAccount == null) "" else userAccount
        //如果是LoginActivityV2有宿主 则判断不同的登录
        if(activity is LoginActivityV2) {
            val fragment = (activity as LoginActivityV2).currentFragment
            if (fragment != null) {
                if(fragment is LoginAccountFragment){
                    hash["status"] = "账号登录成功"
                    TrackUtils.customTrack("账号登录", hash)
                }else{
                    hash["status"] = "短信登录成功"
                    TrackUtils.customTrack("短信登录", hash)
                }
            } else {
                hash["status"] = "登录成功"
                TrackUtils.customTrack("登录", hash)
            }
        }
        // Order matters here: the loading dialog is closed, then navigation starts, and only then
        // does the login screen finish.
        if(!checkActivity()){
            dismissLoadingDialog()
            navigationAfterLoginSuccess()
            activity?.finish()
        }
    }

    private fun navigationAfterLoginSuccess(){
        activity?.let {
            // afterLogin takes a BaseActivity, so the bound BaseMVPActivity is cast to it here.
            LoginBusiness.afterLogin(it as BaseActivity)
        }
    }
}
