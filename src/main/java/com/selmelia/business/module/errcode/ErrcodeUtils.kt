/*
 * Keeps localized error messages in the default SharedPreferences, keyed by a shared prefix plus
 * the error code. initDefaultErrcode seeds the store once from a bundled asset chosen by language.
 * updateErrcode then asks the server for messages newer than the stored version and saves any list
 * it returns. getErrMsgForCode reads from the store, so it returns only what those two paths have
 * written.
 */
package com.selmelia.business.module.errcode

import android.content.Context
import com.google.gson.Gson
import com.selmelia.business.api.errcode.RetGetErrcode
import com.selmelia.business.databean.errcode.ErrcodeBody
import com.selmelia.business.databean.errcode.ErrcodeDataBean
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.SharedPreferencesHelper
import retrofit2.Call
import retrofit2.Response
import java.io.InputStream

/**
 *  app-errcode-bussiness 多语言更新
 */
private var ERRCODE_VERSION_KEY = "app-errcode-bussiness-version"

private var ERRCODE_CODE_KEY = "app-errcode-bussiness-version"

private var ERRCODE_INIT = "app-errcode-bussiness-init"

fun updateErrcode(brandId: Int, lang: String) {

    val body = ErrcodeBody()

    body.Brand = brandId

    // The match ignores case, so both "ja" and "JA" are sent as "jp", and any other value is sent
    // unchanged.
    body.Lang = if (lang.equals("ja", true)) {
        "jp"
    } else {
        lang
    }

    val spDefault = SharedPreferencesHelper.getSharedPreferences()

    // Sends the last saved version, or the fixed default before any update has been saved.
    body.Version = spDefault.getLong(ERRCODE_VERSION_KEY, 20170101001)

    val call = RetrofitManager.getInstance().getGreenDayService(RetGetErrcode::class.java).getErrcodeRes(body)

    RetrofitManager.getInstance().getPackageCall(call).enqueue(object : RetrofitCallBack<ErrcodeDataBean>() {

        // Failures are ignored, so the stored version and messages stay as they were.
        override fun onTaskError(call: Call<ErrcodeDataBean>?, status: Entry.Status?) {

        }

        override fun onTaskDone(call: Call<ErrcodeDataBean>?, obj: Response<ErrcodeDataBean>) {

            // Saves only when both data and its list are present, which keeps the non-null
            // assertion in save from failing.
            obj.body()?.data?.let {
                if (it.list != null) {
                    save(it)
                }
            }
        }

    })

}

/**
 * Returns the empty string when no message has been stored for the code.
 */
fun getErrMsgForCode(code: String): String {

    val spDefault = SharedPreferencesHelper.getSharedPreferences()

    return spDefault.getString(ERRCODE_CODE_KEY + code, "")

}

fun initDefaultErrcode(context: Context, lang: String) {

    val spDefault = SharedPreferencesHelper.getSharedPreferences()

    // The flag is set only after an asset has been loaded, so a language with no matching asset is
    // retried on the next call.
    val flagInit = spDefault.getBoolean(ERRCODE_INIT, false)

    if (!flagInit) {

        var ip: InputStream? = null

        // The checks run in order, so "zh-TW" loads err_zh_tw, "zh-CN" loads err_zh_cn, and "ja"
        // loads err_jp through its "j".
        if (lang.indexOf("tw", 0, true) > -1) {
            ip = context.assets.open("err_zh_tw")
        } else if (lang.indexOf("cn", 0, true) > -1) {
            ip = context.assets.open("err_zh_cn")
        } else if (lang.indexOf("j", 0, true) > -1) {
            ip = context.assets.open("err_jp")
        }

        ip?.run {

            val buffer = ByteArray(available())

            read(buffer)

            close()

            val text = String(buffer)

            val list = Gson().fromJson(text, Array<ErrcodeDataBean.ErrItem>::class.java)

            val edit = spDefault.edit()

            list.forEach { edit.putString(ERRCODE_CODE_KEY + it.code, it.msg) }

            edit.putBoolean(ERRCODE_INIT, true)

            edit.commit()

        }

    }

}

/**
 * Writes the version and all messages in one commit, so the next update request sends this
 * version.
 */
private fun save(obj: ErrcodeDataBean.Data) {

    val spDefault = SharedPreferencesHelper.getSharedPreferences()

    val edit = spDefault.edit()

    edit.putLong(ERRCODE_VERSION_KEY, obj.version)

    obj.list!!.forEach { edit.putString(ERRCODE_CODE_KEY + it.code, it.msg) }

    edit.commit()
}
