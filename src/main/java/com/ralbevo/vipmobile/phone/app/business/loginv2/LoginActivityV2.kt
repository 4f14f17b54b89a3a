/*
 * Hosts a two-tab login screen whose view pager switches between an account-login fragment and an
 * SMS-login fragment. The tabTitleList keys set the page count and pick each position's fragment
 * and title, so they must be filled before initTab attaches the adapter. Both the adapter and the
 * tab listener write currentFragment, and jumpBindPhone reads it to choose the mobile value it
 * passes on. The skip button hides the keyboard, hands off to LoginBusiness and closes the screen.
 * Error code 200033 opens a dialog whose confirm button leads to a phone-binding web page.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils
import com.ralbevo.vipmobile.phone.app.data.AppConfigData
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.proupdialog.CommonDialog
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData

import kotlinx.android.synthetic.main.base_login_view.*

class LoginActivityV2 : BaseMVPActivity() {
    // Keys "account" and "sms" in this order make position 0 the account page and position 1 the
    // SMS page.
    var tabTitleList = arrayListOf<String>()
    // Stays null until the adapter builds page 0 or a tab is selected.
    var currentFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.base_login_view)
        // Resizing the window keeps the login inputs visible when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // This runs before initTab because the adapter reads this list for getCount as soon as it
        // is attached.
        tabTitleList.add("account"); tabTitleList.add("sms")
        initTab()
    }

    @SuppressLint("RestrictedApi")
    private fun initTab() {
        tab_login.addTab(tab_login.newTab().setText(R.string.login_account_lbl))
        tab_login.addTab(tab_login.newTab().setText(R.string.login_sms_lbl))
        tab_login.setTabGravity(TabLayout.GRAVITY_CENTER)
        vpLoginPager.adapter = LoginFragmentAdapter(this, supportFragmentManager)
        // Linking the pager rebuilds the tabs from the adapter, so the visible labels come from
        // getPageTitle.
        tab_login.setupWithViewPager(vpLoginPager)
        tab_login.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    vpLoginPager.currentItem = tab.getPosition()
                    // Takes the fragment at the selected tab's index in the fragment manager's
                    // list and stores it for jumpBindPhone.
                    currentFragment = supportFragmentManager.fragments[tab.getPosition()]
                    TraceLog.i("${currentFragment}")
                }
            }

        })
        vpLoginPager.currentItem = 0
        tv_skip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                skipLogin()
            }
        })
    }

    // FragmentStatePagerAdapter calls getItem whenever a page must be created, so each call
    // returns a fresh fragment instance.
    inner class LoginFragmentAdapter(val context: Context, manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
        override fun getItem(position: Int): Fragment {
            var fragment = when (tabTitleList[position]) {
                "account" -> {
                    LoginAccountFragment.newInStance()
                }
                "sms" -> {
                    LoginSmsFragment.newInStance()
                }
                else -> {
                    LoginSmsFragment.newInStance()
                }
            }
            // Only page 0 writes currentFragment, which gives the default account tab a value
            // before the user selects any tab.
            if (position == 0) {
                currentFragment = fragment
                TraceLog.i("${currentFragment}")
            }
            return fragment
        }

        override fun getCount(): Int {
            return tabTitleList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Any key other than "account", such as "sms", falls back to the SMS label, just as
            // getItem falls back to the SMS fragment.
            var title = when (tabTitleList[position]) {
                "account" -> {
                    resources.getString(R.string.login_account_lbl)
                }
                "sms" -> {
                    resources.getString(R.string.login_sms_lbl)
                }
                else -> {
                    resources.getString(R.string.login_sms_lbl)
                }
            }
            return title
        }
    }

    private fun hideSoft() {
        var imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.getWindowToken(), 0);
    }

    private fun skipLogin() {
        hideSoft()
        // The keyboard is hidden first because finish follows immediately and the screen loses its
        // window.
        LoginBusiness.skipLogin(this)
        finish()
    }
    override fun showErrorCode(status: Entry.Status) {
        // Only this code opens the bind dialog; every other status goes to the base class
        // handling.
        if (status.getCode() == 200033) {
            OxfordDialogUtils.showCommonDialog(this, resources.getString(R.string.cap_public_dialog_title),
                    resources.getString(R.string.cap_bind_mobile_non_tip), resources.getString(R.string.cap_bind), resources.getString(R.string.cap_no_think),
                    R.drawable.btn_red_fill_radius_bg, R.drawable.btn_red_radius_bg, Color.parseColor("#ffffff"), Color.parseColor("#ff4b59"), true, true, object : CommonDialog.OnSubmitListener {
                override fun onClick() {
                    jumpBindPhone()
                }

            }, null)
        } else {
            super.showErrorCode(status)
        }
    }

    /**
     * 跳转绑定手机号h5页
     */
    private fun jumpBindPhone() {
        val fragment = currentFragment
        // Returns without any feedback when no fragment is tracked yet or no app config is loaded.
        if (fragment == null || AppConfigUtils.getConfig() == null) {
            return
        }
        // Stays empty when the fragment is neither login type, which sends an empty mobile
        // parameter.
        var preLoginAccount = ""
        if (fragment is LoginAccountFragment) {
            preLoginAccount = fragment.account
        }
        if (fragment is LoginSmsFragment){
            preLoginAccount = fragment.phone
        }

        val data = AppConfigUtils.getConfig() as AppConfigData.JsonResultBean
        var url = data.getPhoneBindH5()
        TraceLog.i("绑定手机号h5页面地址:" + url)
        // A null or empty address skips navigation. For example, "/bind" becomes
        // "/bind?brandId=7&sourceType=phone_selvilia_com_andriod&mobile=0912".
        if (!TextUtils.isEmpty(url)) {
            // Uses "&" when the address already has a query string and "?" otherwise, so the three
            // parameters always form a valid query.
            url += (if (url!!.contains("?")) "&brandId=" + UserInfoTool.getBrandId() + "&sourceType=phone_selvilia_com_andriod&mobile=" + preLoginAccount else "?brandId=" + UserInfoTool.getBrandId() + "&sourceType=phone_selvilia_com_andriod&mobile=" + preLoginAccount).toString()
            TraceLog.i("bind phone h5 url=$url")
            val webViewData = WebViewData.build(url)
            ActivityJumpProxy.showWebViewActivity(this, webViewData)
        }
    }
}
