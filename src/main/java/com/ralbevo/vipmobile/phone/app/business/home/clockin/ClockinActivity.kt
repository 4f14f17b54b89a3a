/*
 * Runs the clock-in screen. On creation it reads a ClockinData.Data extra and acts on its
 * clockInState, and it always asks for the how-to text. Results come back through the IClockinView
 * and IHowClockinView callbacks. A successful clock-in refreshes the stats, saves the values,
 * posts ClockinSuccessEvent and opens ClockinSuccessActivity for a result. mClockinData is state
 * shared by the UI, the share button, the dialog handler and the result handler.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ralbevo.androidcore.utils.SharedPreferencesHelper
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.common.download.util.StringUtil
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData.Data
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.widget.CommonDialog
import com.ralbevo.vipmobile.phone.app.utils.CommonDialogUtil
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData
import kotlinx.android.synthetic.main.activity_home_clockin.*
import org.greenrobot.eventbus.EventBus

class ClockinActivity : BaseMVPActivity(), IClockinView,IHowClockinView, CommonDialog.OnDialogClickListener,View.OnClickListener {
    companion object {
        /**
         * Request code for the success screen opened after a real clock-in; onActivityResult
         * matches on it to show the points dialog.
         */
        const val CLOCKIN_SUCCESS_REQUEST_CODE = 1
    }

    private var mClockinPresenter: ClockinPresenter? = null
    /**
     * Starts as the launching intent's record and is replaced by each successful clock-in
     * response; several handlers unwrap it with !!.
     */
    private var mClockinData: ClockinData.Data?= null
    private var mHowClockinText:String ?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_clockin)
        // The presenter must exist before initExtra, because a state of 0 calls it at once with
        // !!.
        initPresenter()
        initExtra()
        initView()
        initData()
        // 如果ClockinData.Data不为空，直接刷新UI
        mClockinData?.let { updateUI(it) }

    }

    private fun initPresenter() {
        mClockinPresenter = ClockinPresenter(this,this)
    }

    private fun initExtra() {
        if (intent != null) {
            // The key is ClockinData's simple class name, the same key startClockinSuccess uses; a
            // value of another type makes the cast below throw.
            var obj = intent.getSerializableExtra(ClockinData::class.java.simpleName)
            if (obj != null) {
                mClockinData = obj as Data
            }
        }

        if (mClockinData != null) {
            // clockInState is unwrapped with !!, so an extra without a state throws here.
            checkClockinState(mClockinData!!.clockInState!!)
        }
    }

    private fun checkClockinState(clockinState:Int) {
        // State 0 starts a clock-in request, 1 shows a centered long toast, and any other value
        // does nothing.
        when(clockinState) {
            0-> {
                mClockinPresenter!!.clockin()
            }
            1-> {

                val toast = Toast.makeText(this, "宝贝上过课才可以来打卡哟", Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }

            else-> {

            }
        }
    }

    private fun initView() {
        tv_how_clockin.setOnClickListener(this)
        tv_share.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    private fun initData() {
        mClockinPresenter!!.howClockin()
    }

    private fun updateUI(clockinData: Data) {
        tv_share.isEnabled = true
        tv_month_total.text = clockinData.monthTotal.toString()
        tv_rank_explain.text = clockinData.rankExplain

        tv_point.text = clockinData.point

        tv_start_day.text = clockinData.initialClassDate

        // The styled range runs from 0 to one before the end, so a 4-character string passes 0 to
        // 3.
        var clockinTotal = String.format(getString(R.string.format_day),clockinData.total)
        tv_clockin_total.text = StringUtil.changeStringSizeAndColor(this,
                clockinTotal,28.8f,R.color.txt_login_color,0,clockinTotal.length-1)

        // This range stops two characters early, so a 5-character string passes 0 to 3.
        var studyTotal = String.format(getString(R.string.format_hour),clockinData.attendMins)
        tv_study_total.text = StringUtil.changeStringSizeAndColor(this,
                studyTotal, 28.8f,R.color.txt_login_color, 0, studyTotal.length-2)
    }

    /**
     * Only a real clock-in waits for a result, which then leads to the points dialog; sharing
     * opens the same screen with the flag false.
     */
    private fun startClockinSuccess(clockinData: Data,isSuccess:Boolean) {
        val intent = Intent(this,ClockinSuccessActivity::class.java)
        intent.putExtra(ClockinData::class.java.simpleName,clockinData)
        intent.putExtra("clockin_success",isSuccess)
        if (isSuccess) {
            startActivityForResult(intent, CLOCKIN_SUCCESS_REQUEST_CODE);
        } else {
            startActivity(intent)
        }
    }

    /**
     * 刷新打卡页面UI
     */
    override fun onRefreshUI(clockinData: Data) {
        mClockinData = clockinData
        updateUI(clockinData)
        // Month total and state are saved under fixed keys; both are unwrapped with !!, so a
        // response missing either throws.
        SharedPreferencesHelper.getSharedPreferencesEdit().putInt("key_clockin_total",clockinData.monthTotal!!).apply()
        SharedPreferencesHelper.getSharedPreferencesEdit().putInt("key_clockin_state",clockinData.clockInState!!).apply()
        EventBus.getDefault().post(ClockinSuccessEvent())


        startClockinSuccess(clockinData,true)
    }
    /**
     * 如何打卡成功的UI
     */
    override fun howClockinSuccess(data: String) {
        // The how-to entry stays hidden until this text arrives.
        tv_how_clockin.visibility = TextView.VISIBLE
        mHowClockinText = data
    }
    /**
     * 打卡失败的UI处理
     */
    override fun onClockErrorUI() {
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.tv_how_clockin-> {
                if (!TextUtils.isEmpty(mHowClockinText)) {
                    // This activity is the dialog's listener, the same as for the points dialog,
                    // so this button also goes through onDialogClick.
                    CommonDialogUtil.showCartoonOneBtnDialog(this,mHowClockinText!!,getString(R.string.txt_demo_confirm_button),this)
                    TrackUtils.customTrack(
                            this@ClockinActivity.applicationContext,
                            "打卡",
                            "如何打卡"
                    )
                }
            }

            R.id.tv_share-> {
                // Requires mClockinData to be set; updateUI is where this button is enabled.
                startClockinSuccess(mClockinData!!,false)
                TrackUtils.customTrack(
                        this@ClockinActivity.applicationContext,
                        "打卡",
                        "晒晒宝贝的学习成就"
                )
            }

            R.id.iv_back-> {
                finish()
            }
        }
    }

    override fun onDialogClick(dialog: Dialog, btnId: Int) {
        when(btnId){
            // Button id 1 opens the exchange URL in a web view when one is present, and the dialog
            // is dismissed either way.
            1-> {
                if (!TextUtils.isEmpty(mClockinData?.pointExchange)) {
                    ActivityJumpProxy.showWebViewActivity(this,WebViewData.build(mClockinData?.pointExchange))
                    TrackUtils.customTrack(
                            this@ClockinActivity.applicationContext,
                            "打卡",
                            "去兑换"
                    )
                }
                dialog.dismiss()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CLOCKIN_SUCCESS_REQUEST_CODE) {
            // Returning from the success screen shows the point explanation with an exchange
            // button, and onDialogClick handles its click.
            if (!TextUtils.isEmpty(mClockinData!!.pointExplain)) {
                CommonDialogUtil.showCartoonOneBtnDialog(this,mClockinData!!.pointExplain!!,"去兑换",this)
            }
        }
    }
}
