/*
 * Collects a free-text suggestion and sends it to the server. The top bar's right button runs
 * postAddFeedBack, which trims the text and stops with a tip toast if nothing is left. Otherwise
 * it shows a loading dialog, builds a PostSubmitSuggest from UserDataUtils.getClientSn() and the
 * text, and sends it asynchronously through RetrofitManager. On success it dismisses the dialog,
 * shows a success toast and closes the screen. On failure it dismisses the dialog and shows the
 * status, leaving the typed text in place.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText

import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.data.PersonalSubmitDate
import com.ralbevo.vipmobile.phone.app.data.PostSubmitSuggest
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSubmit
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Response

/**
 * 用户反馈
 **/
class UserFeedbackActivity :BaseMVPActivity() {

    private var datalis = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_feedback)
        findViewById<TopNavigationBar>(R.id.topNavigationBar).setTitleText("用户反馈")
        findViewById<TopNavigationBar>(R.id.topNavigationBar).setRightText("提交")
        findViewById<TopNavigationBar>(R.id.topNavigationBar).setRightOnClickListener {
            postAddFeedBack()
        }
    }

    /**
     * 添加用户反馈
     */
    private fun postAddFeedBack(){
        var content = findViewById<EditText>(R.id.edt_feedback)
        // The trim drops every character up to and including a space at both ends, control
        // characters too. Input made only of blanks or newlines therefore counts as empty.
        var opinion = content.text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(opinion)) {
            JrPhoneDialog.showPopToast(this , R.drawable.toast_tip , resources.getString(R.string.setting_opinion_tip))
            return
        }

        // The dialog is shown only after validation passes, and both callbacks below dismiss it.
        showLoadingDialog(true)
        var posSuggest = PostSubmitSuggest()
        posSuggest.clientSn = UserDataUtils.getClientSn()
        posSuggest.suggest = opinion

        var client = RetrofitManager.getInstance().getGreenDayService(RetSubmit::class.java)
        var callRequest = client.postSubmit(posSuggest)
        var retCall = RetrofitManager.getInstance().getPackageCall(callRequest)
        retCall.enqueue(object : RetrofitCallBack<PersonalSubmitDate>(){
            override fun onTaskDone(call: Call<PersonalSubmitDate>, response: Response<PersonalSubmitDate>) {
                dismissLoadingDialog()
                JrPhoneDialog.showPopToast(this@UserFeedbackActivity,R.drawable.success,this@UserFeedbackActivity.resources.getString(R.string.setting_suggest_submit))
                finish()

            }
            override fun onTaskError(call: Call<PersonalSubmitDate>, status: Entry.Status) {
                dismissLoadingDialog()
                showErrorCode(status)

            }

        })
    }


}
