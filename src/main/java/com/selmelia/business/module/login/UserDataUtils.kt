/*
 * Holds the signed-in user's data as one in-memory copy backed by SharedPreferences, and sends the
 * login requests that fill it. The password, SMS and H5 logins each enqueue a Retrofit call whose
 * reply goes to RetrofitLoginCallBack, which stores the returned data and then sets up brand,
 * contract and bug-report user id. updateUserInfo refreshes the same record using the current
 * clientSn. Every getter reads through getUserDataBean, which reloads from preferences when the
 * cache is empty, so values survive a process restart. When no user is stored, the getters fall
 * back to "", -1, 0 or CLIENT_STATUS_NO_REGISTER.
 */
package com.selmelia.business.module.login

import android.text.TextUtils
import com.selmelia.business.api.login.RetH5Login
import com.selmelia.business.api.login.RetLogin
import com.selmelia.business.api.sms.RetSmsLogin
import com.selmelia.business.databean.login.H5LoginBody
import com.selmelia.business.databean.login.LoginBody
import com.selmelia.business.databean.login.UpdateUserBody
import com.selmelia.business.databean.login.UserDataBean
import com.selmelia.business.databean.sms.SmsLoginBody
import com.selmelia.business.module.base.IModelCallBack
import com.selmelia.business.module.startup.EffectiveContractUtils
import com.selmelia.business.module.startup.GreenDayBodyUtils
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.bugreport.BugReportManager
import com.ralbevo.androidcore.utils.SharedPreferencesHelper
import com.ralbevo.androidcore.utils.TraceLog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import retrofit2.Call
import retrofit2.Response

class UserDataUtils {
    companion object {

        /**
         * Preference key under which the serialized UserDataBean.Data is saved and removed. It is
         * taken from the outer bean class name, not from Data.
         */
        private val USERKEY = UserDataBean::class.java.name
        /**
         * Cache shared by the getters and both callbacks. A null value means either not loaded yet
         * or logged out; getUserDataBean tells these apart by reading preferences.
         */
        private var userData: UserDataBean.Data? = null

        @JvmStatic
        fun login(loginBody: LoginBody, loginCallBack: LoginModelCallBack) {
            TraceLog.i(loginBody.toString())
            // Only password login wipes the previous user first. smsLogin and h5Login keep the old
            // record until a successful reply overwrites it.
            logout()

            val call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetLogin::class.java).login(loginBody))
            call.enqueue(RetrofitLoginCallBack(loginCallBack))
        }

        @JvmStatic
        fun smsLogin(smsLoginBody: SmsLoginBody, loginCallBack: LoginModelCallBack) {
            val smsLoginCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetSmsLogin::class.java).appSmsLogin(smsLoginBody))
            smsLoginCall.enqueue(RetrofitLoginCallBack(loginCallBack))
        }

        @JvmStatic
        fun h5Login(h5LoginBody: H5LoginBody, loginCallBack: LoginModelCallBack) {
            val h5loginCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetH5Login::class.java).appH5Login(h5LoginBody))
            h5loginCall.enqueue(RetrofitLoginCallBack(loginCallBack))
        }

        @JvmStatic
        fun updateContract() {
            // The result is ignored because both callbacks are empty; this only starts the
            // contract request.
            EffectiveContractUtils.getContract(object : IModelCallBack {
                override fun onSuccessful() {
                }

                override fun onFail(status: Entry.Status) {
                }
            })
        }

        @JvmStatic
        fun updateUserInfo(iModelCallBack: IModelCallBack) {
            val infoBody = UpdateUserBody()
            // The server identifies the user by the cached clientSn. With no stored user, this
            // sends "".
            infoBody.setClientSn(getClientSn())
            val call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetLogin::class.java).getClientInfo(infoBody))
            call.enqueue(object : RetrofitCallBack<UserDataBean>() {
                override fun onTaskDone(call: Call<UserDataBean>, response: Response<UserDataBean>) {
                    // A reply whose body or data is null is reported as a JSON parse error, the
                    // same way the login callback handles it.
                    if (response.body()?.data != null) {
                        userData = response.body()!!.data
                        SharedPreferencesHelper.saveObject(USERKEY, userData)
                        iModelCallBack.onSuccessful()
                    } else {
                        iModelCallBack.onFail(Entry.Status.createJsonParserError())
                    }
                }

                override fun onTaskError(call: Call<UserDataBean>, status: Entry.Status) {
                    iModelCallBack.onFail(status)
                }
            })
        }

        private fun logout() {
            TraceLog.i()
            // commit() writes synchronously, so the stored record is gone before the cache is
            // cleared and this method returns.
            SharedPreferencesHelper.getSharedPreferencesEdit().remove(USERKEY).commit()
            userData = null
        }

        @JvmStatic
        fun getUserDataBean(): UserDataBean.Data? {
            TraceLog.i()
            // While logged out the cache stays null, so each getter call repeats this preferences
            // read.
            if (userData == null) {
                userData = SharedPreferencesHelper.getObject(USERKEY, UserDataBean.Data::class.java)
            }
            return userData
        }

        @JvmStatic
        fun clear() {
            TraceLog.i()
            logout()
        }

        @JvmStatic
        fun getUserAccount(): String? {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            return userInfoBean?.account
        }

        @JvmStatic
        fun getToken(): String {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            // A missing user or a null token both give "", so callers cannot tell them apart.
            return if (userInfoBean?.token != null) userInfoBean.token!! else ""
        }

        @JvmStatic
        fun getClientSn(): String {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            return if (userInfoBean?.clientSn != null) userInfoBean.clientSn!! else ""
        }

        /**
         * 取得已加密的ClientSn
         */
        @JvmStatic
        fun getEncrptyClientSn(): String {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            return if (userInfoBean?.encryptedClientSn != null) userInfoBean?.encryptedClientSn!! else ""
        }

        /**
         * 取得已加密且UrlEncode的子帳Sn
         */
        @JvmStatic
        fun getUrlEncodeChildClientSn(): String {
            TraceLog.i()
            var mChildClientSn = ""
            val userInfoBean = getUserDataBean()
            if (userInfoBean != null) {
                try {
                    // A null encryptedClientSn is encoded as "" and gives "". Otherwise characters
                    // such as "+", "/" and "=" become "%2B", "%2F" and "%3D" so the value fits in
                    // a URL.
                    mChildClientSn = URLEncoder.encode(userInfoBean.encryptedClientSn ?: "", "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            }
            return mChildClientSn
        }

        @JvmStatic
        fun getNameEn(): String {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            return if (userInfoBean?.englishName != null) userInfoBean?.englishName!! else ""
        }

        @JvmStatic
        fun getNameLocal(): String {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            return if (userInfoBean?.cname != null) userInfoBean?.cname!! else ""
        }

        @JvmStatic
        fun getBrandId(): Int {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            // Returns -1 when no user is stored.
            return userInfoBean?.brandId ?: -1
        }


        /**
         * 取得现在英文等级
         */
        @JvmStatic
        fun getLevel(): Int {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            // Returns 0 when no user is stored or the level is unset.
            return userInfoBean?.englishLevel ?: 0
        }

        @JvmStatic
        fun isLogin(): Boolean {
            TraceLog.i()
            val userInfoBean = getUserDataBean()
            val clientSn = userInfoBean?.clientSn
            // Login state depends only on clientSn. A stored record with a null or empty clientSn
            // counts as logged out.
            return !TextUtils.isEmpty(clientSn)
        }

        @JvmStatic
        fun getClientStatus(): Int {
            val userInfoBean = getUserDataBean()
            // With no stored user this reports not registered (4), not a null status.
            return userInfoBean?.clientStatus ?: CLIENT_STATUS_NO_REGISTER

        }


        const val CLIENT_STATUS_NO_REGISTER = 4
        const val CLIENT_STATUS_NORMAL_USER = 1
        const val CLIENT_STATUS_OUT_OF_DUE = 2
        const val CLIENT_STATUS_REGISTER = 3
        const val CLIENT_STATUS_NOT_START = 5

        /**
         * Shared by all three login paths. It writes the companion's userData and USERKEY
         * directly.
         */
        class RetrofitLoginCallBack(var loginCallBack: LoginModelCallBack) : RetrofitCallBack<UserDataBean>() {
            override fun onTaskDone(call: Call<UserDataBean>, response: Response<UserDataBean>) {
                TraceLog.i()
                if (response?.body()?.data != null) {
                    // The cache is set and saved before the caller is notified, so getters used
                    // inside onSuccessful already see the new user.
                    userData = response.body()!!.data
                    SharedPreferencesHelper.saveObject(USERKEY, userData)
                    // onSuccessful runs before the brand, contract and bug-report setup.
                    // onLoginFinishSuccess runs only after them.
                    loginCallBack.onSuccessful()
                    GreenDayBodyUtils.setBrand(userData!!.brandId)
                    // This is asynchronous and not awaited, so the contract may still be loading
                    // when onLoginFinishSuccess fires.
                    updateContract()
                    BugReportManager.getsInstance().setUserId(userData!!.account ?: "")
                    loginCallBack.onLoginFinishSuccess()
                } else {
                    loginCallBack.onFail(Entry.Status.createJsonParserError())
                }
            }

            override fun onTaskError(call: Call<UserDataBean>, status: Entry.Status) {
                // Network and HTTP failures reach the caller with their original status.
                loginCallBack.onFail(status)
            }
        }
    }
}
