/*
 * Runs the app's startup sequence as two chained network steps, first a track-start call and then
 * a tutor config call, and reports the outcome through the StartupCallback held by the instance.
 * Each step first looks for a copy stored in SharedPreferences; with one it moves on at once and
 * the request only refreshes storage, without one it waits for the response and fails startup on
 * error. The companion keeps the device id and memory copies of both results, under storage keys
 * that include the current host type. Calls must start with startup, which sets the callback
 * before trackStart and config use it.
 */
package com.selmelia.business.module.startup

import android.content.Context
import android.text.TextUtils
import com.selmelia.business.api.startup.RetTrackStart
import com.selmelia.business.api.startup.RetTutorConfig
import com.selmelia.business.databean.startup.TrackStartData
import com.selmelia.business.databean.startup.TutorConfig
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.bugreport.BugReportManager
import com.ralbevo.androidcore.utils.DeviceInfo
import com.ralbevo.androidcore.utils.SharedPreferencesHelper
import com.ralbevo.androidcore.utils.TraceLog
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.util.Locale

class StartUtils {

    companion object {

        /**
         * The host type suffix keeps cached data separate per host, so switching hosts misses the
         * other host's stored copy.
         */
        val TRACK_START_KEY = TrackStartData.Data::class.java.name + HostManager.getInstance().getHostType()
        val CONFIG_KEY = TutorConfig::class.java.name+ HostManager.getInstance().getHostType()
        /**
         * An empty value marks the id as not yet set; getDeviceId uses that to trigger
         * initDevicesId.
         */
        private var pdeviceId: String? = ""
        private var trackData: TrackStartData.Data? = null
        private var config: TutorConfig? = null
        private fun initDevicesId() {
            TraceLog.i()

            pdeviceId = DeviceInfo.DeviceID
            if (TextUtils.isEmpty(pdeviceId)) {
                pdeviceId = "androidDeviceId"
            }

            // Persisted under "setting_deviceid" each time it is computed, the fallback value
            // included.
            SharedPreferencesHelper.getSharedPreferencesEdit().putString("setting_deviceid", pdeviceId).apply()
        }

        fun getDeviceId(): String {
            if (TextUtils.isEmpty(pdeviceId)) {
                initDevicesId()
            }

            // The fallback only satisfies the nullable type; after initDevicesId the field is
            // never empty.
            return pdeviceId ?: "androidDeviceId"

        }

        fun getTrackStartData(): TrackStartData.Data? {
            TraceLog.i()

            // Memory first, then storage; null when neither holds data.
            if (trackData == null) {
                trackData = SharedPreferencesHelper.getObject(
                    TRACK_START_KEY,
                    TrackStartData.Data::class.java
                )
            }
            return trackData
        }

        fun getTutorConfig(): TutorConfig? {
            if (config == null) {
                 config = SharedPreferencesHelper.getObject(CONFIG_KEY, TutorConfig::class.java)
            }
            return config
        }

        fun clearTutorConfig() {
            // Only the stored entry is removed, with commit so the write is synchronous; a config
            // already in the companion field keeps being returned until config() resets it.
            SharedPreferencesHelper.getSharedPreferencesEdit().remove(CONFIG_KEY).commit()
        }

        fun getNameBySessionType(sessionType: Int): String {
            val tutorConfig: TutorConfig? = getTutorConfig()
            var name = ""

            if (tutorConfig != null) {
                // An empty string is returned when no config is cached.
                name = tutorConfig.getSessionNameByType(sessionType)
            }

            return name
        }
    }

    private var startupCallback: StartupCallback? = null

    fun startup(context: Context, lang: String, brandId: Int, startupCallback: StartupCallback) {
        TraceLog.i()

        // Kept on the instance so the asynchronous callbacks of both steps can report to it; each
        // report checks for null first.
        this@StartUtils.startupCallback = startupCallback
        initDevicesId()
        trackStart(lang, brandId)
    }

    private fun trackStart(lang: String, typeValue: Int) {
        TraceLog.i()

        // Cleared so the check below reads storage and hasCache reflects the persisted state.
        trackData = null
        val hasCache = getTrackStartData() != null
        TraceLog.i(" hasCache = " + hasCache)
        // With a cached track-start result the config step starts right away instead of waiting
        // for this request.
        if (hasCache) config()

        RetrofitManager.getInstance()
            .getPackageCall(
                RetrofitManager.getInstance().getHostService(RetTrackStart::class.java)
                    .trackStart(
                        DeviceInfo.PackageName,
                        DeviceInfo.AppCHANNEL,
                        getDeviceId(), 2, DeviceInfo.VersionName,
                        lang, typeValue, RetTrackStart.PROTOCOLTYPE_HTTPS
                    )
            )
            .enqueue(object : RetrofitCallBack<TrackStartData>() {

                override fun onTaskDone(call: Call<TrackStartData>, response: Response<TrackStartData>) {
                    if (response.body() != null && response.body()?.data != null) {
                        trackData = response.body()?.data
                        SharedPreferencesHelper.saveObject(
                            TRACK_START_KEY,
                            trackData
                        )
                        // Without a cache the chain continues only after a successful response; a
                        // null body or data ends startup with a JSON parser error.
                        if (!hasCache) this@StartUtils.config()
                    } else {
                        if (!hasCache && startupCallback != null) startupCallback!!.onFail(
                            Entry.Status.createJsonParserError()
                        )
                    }
                }

                override fun onTaskError(call: Call<TrackStartData>, status: Entry.Status) {
                    // With a cache, errors are ignored because config() already drives the
                    // callback.
                    if (!hasCache && startupCallback != null) startupCallback!!.onFail(status)
                }
            })
    }

    private fun config() {
        // Reset for the same reason as trackData in trackStart.
        config = null

        val hasCache = getTutorConfig() != null

        TraceLog.i(hasCache.toString())
        if (hasCache && startupCallback != null) {
            TraceLog.i(" hasCache = " + hasCache + " call onSuccessful")
            // onSetupGreenDayBody always precedes onSuccessful, both here and after a fresh
            // download.
            startupCallback!!.onSetupGreenDayBody()
            startupCallback!!.onSuccessful()
        }

        // English sends the language alone, others send language-country: "en" stays "en" whatever
        // the country, while "fr" with country "CA" becomes "fr-CA".
        var locale: String = Locale.getDefault().language
        if (!locale.equals("en", true)) locale =
            "$locale-" + Locale.getDefault().country


        RetrofitManager.getInstance()
            .getScalarsService(RetTutorConfig::class.java).getConfig("1.0.0", locale)
            .enqueue(object : RetrofitCallBack<JSONObject>() {

                override fun onTaskDone(call: Call<JSONObject>, response: Response<JSONObject>) {
                    TraceLog.i()

                    if (response.body() != null && response.body() != null) {
                        val result = response.body()
                        try {

                            val config: TutorConfig = convertJsonToConfig(result!!)
                            // The parsed config goes to storage under CONFIG_KEY; this local val
                            // shadows the companion field, which keeps its earlier value.
                            SharedPreferencesHelper.saveObject(CONFIG_KEY, config)
                            if (!hasCache && startupCallback != null) {
                                startupCallback!!.onSetupGreenDayBody()
                                startupCallback!!.onSuccessful()
                            }
                        } catch (e: Exception) {
                            // Parse errors are reported; with a cache they are otherwise silent,
                            // without one startup fails with a JSON parser error.
                            BugReportManager.getsInstance().reportIssue(e)
                            if (!hasCache && startupCallback != null) startupCallback!!.onFail(
                                Entry.Status.createJsonParserError()
                            )
                        }
                    } else {
                        if (!hasCache && startupCallback != null) startupCallback!!.onFail(
                            Entry.Status.createJsonParserError()
                        )
                    }
                }

                override fun onTaskError(call: Call<JSONObject>, status: Entry.Status) {
                    TraceLog.e()

                    if (!hasCache && startupCallback != null) startupCallback!!.onFail(status)
                }
            })


    }

    @Throws(JSONException::class)
    fun convertJsonToConfig(jsonObject: JSONObject): TutorConfig {

        // Logs whether "data" is absent or not a JSON object, since optJSONObject yields null in
        // both cases.
        TraceLog.i((jsonObject.optJSONObject("data") == null).toString())

        val config = TutorConfig()

        // Only data.lang.local is read; if "data", "lang" or "local" is absent, the returned
        // config has local left at its default.
        if (jsonObject.has("data")) {
            val jsonData = jsonObject.optJSONObject("data")
            if (jsonData.has("lang")) {
                val jsonLang = jsonData.optJSONObject("lang")
                if (jsonLang.has("local")) {
                    val jsonLocal = jsonLang.optJSONObject("local")
                    // 获取JsonObject所有的key值
                    val keyValus: Iterator<String> = jsonLocal.keys()
                    // 用hashmap存储json数据
                    config.local = HashMap()
                    var key: String
                    var value: String
                    while (keyValus.hasNext()) {
                        key = keyValus.next()
                        // getString turns each value into text, so numbers and booleans are stored
                        // as strings.
                        value = jsonLocal.getString(key)
                        config.local!!.put(key, value)
                    }
                }
            }
        }

        return config
    }

}
