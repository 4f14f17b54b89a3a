/*
 * Wraps a speech-evaluation engine as one shared instance: initCisng fills the AIConfig singleton
 * with keys and paths, then asks the core service to create an engine, which is stored only when
 * the asynchronous completion callback arrives. recordStart builds launch parameters for a
 * reference text and starts recording against that stored engine and context. It then turns the
 * engine's numbered result callbacks into volume updates, error text or a ChiovxData score for the
 * caller's IRecordResultListener. The file from the latest launch is kept for replayRecordStart,
 * and onDestoryEngine releases the engine, so recording needs a completed initCisng first.
 */
package com.selmelia.business.module.cisng

import android.content.Context
import android.content.pm.PackageManager
import com.lanvatia.AIConfig
import com.lanvatia.AIEngineProxy
import com.lanvatia.core.CoreService
import com.lanvatia.core.CoreType
import com.lanvatia.core.Engine
import com.lanvatia.core.OnCreateProcessListener
import com.lanvatia.core.OnLaunchProcessListener
import com.lanvatia.cube.output.JsonResult
import com.lanvatia.cube.output.RecordFile
import com.lanvatia.cube.param.CoreCreateParam
import com.lanvatia.cube.param.CoreLaunchParam
import com.lanvatia.cube.pattern.Rank
import com.lanvatia.cube.pattern.RefText
import com.lanvatia.cube.policy.SonantPostProcess
import com.lanvatia.cube.util.FileHelper
import com.lanvatia.cube.util.constant.ErrorCode
import com.lanvatia.media.OnReplayListener
import com.ralbevo.androidcore.utils.TraceLog
import org.json.JSONException
import org.json.JSONObject

class CisngManager {

    /**
     * Overwritten on every onAfterLaunch callback, including error and volume ones, so it holds
     * whatever file the latest callback reported, possibly null; replayRecordStart reads it.
     */
    var lastRecordFile: RecordFile? = null
    private var coreType: CoreType? = null
    /**
     * Passed to every CoreLaunchParam and never changed in this class.
     */
    private var isOnline = true
    /**
     * Goes into launch params, while isVadLoaded below goes into the create params; both stay
     * false in this class.
     */
    private var isVadInUsed = false
    private var isVadLoaded = false
    private val coreService = CoreService.getInstance()
    /**
     * Null until the create callback's onCompletion fires, and again after onDestoryEngine;
     * recordStart passes it as is, while recordStop and onDestoryEngine skip their work when it is
     * null.
     */
    private var engine: Engine? = null
    /**
     * Stored exactly as given to initCisng, not converted to the application context; used for
     * recording and replay.
     */
    private var mContext: Context? = null

    companion object {
        /**
         * Lazy property returning the Holder instance, so every caller shares one engine and one
         * last recording.
         */
        val getInstance: CisngManager by lazy {
            Holder.INSTANCE
        }
    }

    private object Holder {
        val INSTANCE = CisngManager()
    }

    /**
     * 初始化评测引擎
     */
    fun initCisng(context: Context, ak: String, sk: String, userId: String?) {
        val version = coreService.sdkVersion
        TraceLog.i("Cisng version=$version")
        TraceLog.i("Cisng ak=$ak uid=$userId")
        mContext = context
        val cloudServer = "wss://cloud.lanvatia.com:8080"
        val connectTimeout = 20
        val serverTimeout = 60
        // Runs before initCore so the AIConfig singleton already holds keys, provision file and
        // paths when creation starts.
        initConfig(context, ak, sk, userId)
        val createParam =
            CoreCreateParam(cloudServer, connectTimeout, serverTimeout, isVadLoaded)
        // The serialised create parameters are produced only for the log; a JSONException is
        // printed, null is logged, and creation still goes ahead.
        var cfgText: String? = null
        try {
            cfgText = createParam.coreCreateParams
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TraceLog.d("new cfgText:$cfgText")
        // Creation is asynchronous: initCisng returns before engine is set, and onError only logs,
        // so a failed creation leaves engine null without telling the caller.
        coreService.initCore(context, createParam, object : OnCreateProcessListener {
            override fun onError(errorCode: Int, errorMsg: ErrorCode.ErrorMsg) {
                TraceLog.i("errorMsg->$errorMsg")
            }

            override fun onCompletion(resultCode: Int, engine: Engine) {
                this@CisngManager.engine = engine
                TraceLog.i("engine->" + engine.pointer)
                // The module list is written into a 1024-byte buffer, decoded as UTF-8 and trimmed
                // of every leading or trailing char at or below a space, which includes the zero
                // bytes left in the unused part of the buffer; the result is only logged.
                val buff = ByteArray(1024)
                AIEngineProxy.aiengineOpt(
                    engine,
                    AIEngineProxy.AIENGINE_OPT_GET_MODULES,
                    buff,
                    1024,
                )
                TraceLog.i("modules->" + String(buff, Charsets.UTF_8).trim { it <= ' ' })
            }
        })
    }

    /**
     * Reads the keys from the app's manifest meta-data and forwards them to the four-argument
     * initCisng. With no meta-data bundle nothing happens; a missing key makes the !! throw, which
     * the catch prints, so no engine is created in either case.
     */
    fun initCisng(context: Context, userId: String?) {
        val appContext = context.applicationContext
        val pkName = appContext.packageName
        try {
            val appInfo = context.packageManager.getApplicationInfo(pkName, PackageManager.GET_META_DATA)
            val metaData = appInfo.metaData
            if (metaData != null) {
                val appKey = metaData.getString("CISNG_APPKEY")!!
                // 去掉末尾的一个字符
                val ak = appKey.substring(0, appKey.length - 1)
                val sk = metaData.getString("CISNG_SECRETKEY")!!
                initCisng(context, ak, sk, userId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call overwrites the previous credentials and locations in the AIConfig singleton.
     */
    private fun initConfig(context: Context, ak: String, sk: String, userId: String?) {
        val config = AIConfig.getInstance()
        config.appKey = ak
        config.secretKey = sk
        config.userId = userId
        // The config keeps the absolute path of the file FileHelper returns for the provision
        // name.
        val provisionFile = FileHelper.extractProvisionOnce(context, "aiengine.provision")
        config.provisionFile = provisionFile.absolutePath
        // 本地调试功能
        config.isDebugEnable = false
        config.isImproveScore = false
        // 资源文件目录
        config.downloadFilePath = "mnt/sdcard/com.lanvatia.download"
        // Resources go to <filesDir>/Resource and recordings to <filesDir>/record; e.g. a files
        // dir of /data/x/files gives /data/x/files/record, the same path logged below.
        val filesDir = FileHelper.getFilesDir(context.applicationContext)
        config.setResdirectory(filesDir.absolutePath + "/Resource")
        config.recordFilePath =
            FileHelper.getFilesDir(context.applicationContext).absolutePath + "/record"
        TraceLog.i(
            "audio file path:" + FileHelper.getFilesDir(context.applicationContext)
                .absolutePath + "/record",
        )
    }

    /**
     * Scores speech against a plain-text reference. getCoreLaunchParam returns null for core types
     * other than en_sent_score, en_pred_score and en_word_score; every setter below is then
     * skipped by ?. and null is handed to coreService.recordStart.
     */
    fun recordStart(
        text: String,
        coreType: CoreType = CoreType.en_sent_score,
        rankType: Rank = Rank.rank100,
        recordProcessListener: IRecordResultListener?,
    ) {
        var coreParam = getCoreLaunchParam(text, coreType)
        // Both overloads apply the same tuning: the chosen rank, an audio URL attached to the
        // result, precision 1 and sound intensity enabled; result code 3 below reads
        // sound_intensity.
        coreParam?.rank = rankType
        coreParam?.request?.isAttachAudioUrl = true
        coreParam?.isClientParamsExtCurSntForEnPredScore = true
        coreParam?.precision = 1f
        coreParam?.isSoundIntensityEnable = true
        try {
            // Serialised only to log it, as in initCisng; a failure here does not stop the launch.
            val coreParams = coreParam?.coreLaunchParams
            TraceLog.i("cfgText $coreParams")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        coreService.recordStart(mContext, engine, coreParam, object : OnLaunchProcessListener {
            override fun onBeforeLaunch(duration: Long) {
                TraceLog.i("duration->$duration")
            }

            // The listener gets only the ErrorMsg's toString text; errorCode is dropped.
            override fun onError(errorCode: Int, errorMsg: ErrorCode.ErrorMsg) {
                recordProcessListener?.onError(errorMsg.toString())
            }

            // Left empty: the listener's volume comes from result code 3 in onAfterLaunch instead.
            override fun onRealTimeVolume(volume: Double) {
            }

            override fun onAfterLaunch(resultCode: Int, jsonResult: JsonResult, recordFile: RecordFile?) {
                lastRecordFile = recordFile
                // resultCode picks the handling: 1 reports an error, 3 a volume, 5 the final
                // score; 2 and 4 are ignored and any other code is only logged.
                when (resultCode) {
                    // 评分出错
                    1 -> {
                        // Raw jsonText goes through SonantPostProcess before parsing; if the
                        // output is not a JSON object, the JSONObject constructor throws inside
                        // this callback.
                        val process = SonantPostProcess().process(jsonResult.jsonText)
                        TraceLog.i(process)
                        val obj = JSONObject(process)
                        var errorText = ""
                        if (obj.has("errId")) {
                            val errId = obj.optInt("errId")
                            TraceLog.i("csing errorId=$errId")
                            // Only errIds 60014 and 60010 get specific text; any other id, or no
                            // errId at all, leaves errorText empty, so the fallback below sends
                            // the same text that 60014 maps to.
                            when (errId) {
                                60014 -> {
                                    errorText = "语音云评分失败"
                                }

                                60010 -> {
                                    errorText = "连接网络异常"
                                }

                            }
                        }
                        recordProcessListener?.onError(errorText.ifEmpty { "语音云评分失败" })
                    }
                    2 -> {}
                    // 实时音量大小回调
                    3 -> {
                        // The volume payload is parsed without post-processing; optDouble yields
                        // NaN when sound_intensity is missing, and NaN is passed on.
                        val obj = JSONObject(jsonResult.jsonText)
                        val soundVolume = obj.optDouble("sound_intensity")
                        recordProcessListener?.onRealTimeVolume(soundVolume)
                    }

                    4 -> {}
                    // 评测结束
                    5 -> {
                        val process = SonantPostProcess().process(jsonResult.jsonText)
                        TraceLog.i(process)
                        val obj = JSONObject(process)
                        // Scores sit under "result"; the top-level tokenId becomes talkId, or an
                        // empty string when absent.
                        val overall = obj.optJSONObject("result")
                        val talkId = obj.optString("tokenId")
                        TraceLog.i("audio id:$talkId")

                        val resultData = ChiovxData()
                        if (overall.has("overall")) {
                            val oValue = overall.optString("overall")
                            // Each score is read as a string and converted with toInt: "" becomes
                            // 0, "85" becomes 85, and a non-integer such as "85.5" throws
                            // NumberFormatException.
                            val oIntegrity = if (oValue.isNullOrEmpty()) 0 else oValue.toInt()
                            resultData.overall = oIntegrity
                        }

                        // en_pred_score 的 fluency 是数值，en_sent_score 的 fluency 是对象
                        if (coreType == CoreType.en_pred_score) {
                            if (overall.has("fluency")) {
                                val oFluency = overall.optString("fluency")
                                val fFluency = if (oFluency.isNullOrEmpty()) 0 else oFluency.toInt()
                                resultData.fluency = fFluency
                            }
                        } else if (coreType == CoreType.en_sent_score) {
                            if (overall.has("fluency")) {
                                val fluObj = overall.optJSONObject("fluency")
                                val overallFluency = fluObj.optString("overall")
                                val fluency = if (overallFluency.isNullOrEmpty()) 0 else overallFluency.toInt()
                                resultData.fluency = fluency
                            }
                        }
                        if (overall.has("integrity")) {
                            val oIValue = overall.optString("integrity")
                            val oIntegrity = if (oIValue.isNullOrEmpty()) 0 else oIValue.toInt()
                            resultData.integrity = oIntegrity
                        }
                        if (overall.has("pron")) {
                            val oValue = overall.optString("pron")
                            val oIntegrity = if (oValue.isNullOrEmpty()) 0 else oValue.toInt()
                            resultData.pron = oIntegrity
                        }
                        resultData.talkId = talkId
                        // Any score missing from "result" keeps the default value ChiovxData gives
                        // it.
                        recordProcessListener?.onSuccess(resultData)
                    }
                    else -> {
                        TraceLog.i(resultCode.toString())
                    }
                }
            }
        })
    }

    /**
     * Same flow as the String overload but for a RefText reference, defaulting to en_pred_score;
     * the launch param is built for any core type, so it is never null here.
     */
    fun recordStart(
        text: RefText,
        coreType: CoreType = CoreType.en_pred_score,
        rankType: Rank = Rank.rank100,
        recordProcessListener: IRecordResultListener?,
    ) {
        var coreParam = getCoreLaunchParam(text, coreType)
        coreParam?.rank = rankType
        coreParam?.request?.isAttachAudioUrl = true
        coreParam?.isClientParamsExtCurSntForEnPredScore = true
        coreParam?.precision = 1f
        coreParam?.isSoundIntensityEnable = true
        try {
            val coreParams = coreParam?.coreLaunchParams
            TraceLog.i("cfgText $coreParams")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        coreService.recordStart(mContext, engine, coreParam, object : OnLaunchProcessListener {
            override fun onBeforeLaunch(duration: Long) {
                TraceLog.i("duration->$duration")
            }

            override fun onError(errorCode: Int, errorMsg: ErrorCode.ErrorMsg) {
                recordProcessListener?.onError(errorMsg.toString())
            }

            override fun onRealTimeVolume(volume: Double) {
            }

            override fun onAfterLaunch(resultCode: Int, jsonResult: JsonResult, recordFile: RecordFile?) {
                lastRecordFile = recordFile
                // Handles result codes exactly like the String overload, except for how fluency is
                // read below.
                when (resultCode) {
                    // 评分出错
                    1 -> {
                        val process = SonantPostProcess().process(jsonResult.jsonText)
                        TraceLog.i(process)
                        val obj = JSONObject(process)
                        var errorText = ""
                        if (obj.has("errId")) {
                            val errId = obj.optInt("errId")
                            TraceLog.i("csing errorId=$errId")
                            when (errId) {
                                60014 -> {
                                    errorText = "语音云评分失败"
                                }

                                60010 -> {
                                    errorText = "连接网络异常"
                                }

                            }
                        }
                        recordProcessListener?.onError(errorText.ifEmpty { "语音云评分失败" })
                    }
                    2 -> {}
                    // 实时音量大小回调
                    3 -> {
                        val obj = JSONObject(jsonResult.jsonText)
                        val soundVolume = obj.optDouble("sound_intensity")
                        recordProcessListener?.onRealTimeVolume(soundVolume)
                    }

                    4 -> {}
                    // 评测结束
                    5 -> {
                        val process = SonantPostProcess().process(jsonResult.jsonText)
                        TraceLog.i(process)
                        val obj = JSONObject(process)
                        val overall = obj.optJSONObject("result")
                        val talkId = obj.optString("tokenId")
                        TraceLog.i("audio id:$talkId")

                        val resultData = ChiovxData()
                        if (overall.has("overall")) {
                            val oValue = overall.optString("overall")
                            val oIntegrity = if (oValue.isNullOrEmpty()) 0 else oValue.toInt()
                            resultData.overall = oIntegrity
                        }

                        // en_pred_score 的 fluency 是数值
                        if (coreType == CoreType.en_pred_score) {
                            if (overall.has("fluency")) {
                                val oFluency = overall.optString("fluency")
                                val fFluency = if (oFluency.isNullOrEmpty()) 0 else oFluency.toInt()
                                resultData.fluency = fFluency
                            }
                        }
                        if (overall.has("integrity")) {
                            val oIValue = overall.optString("integrity")
                            val oIntegrity = if (oIValue.isNullOrEmpty()) 0 else oIValue.toInt()
                            resultData.integrity = oIntegrity
                        }
                        if (overall.has("pron")) {
                            val oValue = overall.optString("pron")
                            val oIntegrity = if (oValue.isNullOrEmpty()) 0 else oValue.toInt()
                            resultData.pron = oIntegrity
                        }
                        resultData.talkId = talkId
                        recordProcessListener?.onSuccess(resultData)
                    }
                    else -> {
                        TraceLog.i(resultCode.toString())
                    }
                }
            }
        })
    }

    /**
     * 停止录音
     */
    fun recordStop() {
        // Stops only while the engine reports running; with no engine or an idle one, nothing
        // beyond the log happens.
        val isRunning = engine?.isRunning
        TraceLog.i("engine isRunning $isRunning")
        engine?.let {
            if (it.isRunning) {
                coreService.recordStop(it)
            }
        }
    }

    /***
     * replay the last audio file
     */
    fun replayRecordStart(replayRecordListener: IRePlayRecordListener?) {
        // Replays the file from the most recent launch callback; when there is none, nothing
        // happens and the listener is never called.
        lastRecordFile?.let {
            val file = it.recordFile
            coreService.replayStart(mContext, file, object : OnReplayListener {
                override fun onError(errorCode: Int, errorMsg: ErrorCode.ErrorMsg) {
                    TraceLog.i("errorMsg->$errorMsg")
                    replayRecordListener?.onReplayError(errorMsg.toString())
                }

                override fun onBeforeReplay(duration: Long) {
                    TraceLog.i("duration->$duration")
                }

                override fun onAfterReplay(resultCode: Int) {
                    TraceLog.i("resultCode->$resultCode")
                    // Called for every resultCode, so the listener cannot tell one finish code
                    // from another.
                    replayRecordListener?.onReplayFinished()
                }
            })
        }
    }

    /***
     * stop replay
     */
    fun replayRecordStop() {
        // Called without checking whether replayRecordStart started anything.
        coreService.replayStop()
    }

    /**
     * Returns null for any core type outside the three listed ones; recordStart then passes that
     * null on as the launch param.
     */
    private fun getCoreLaunchParam(stctx: String, coreType: CoreType): CoreLaunchParam? {
        return when (coreType) {
            CoreType.en_sent_score,
            CoreType.en_pred_score,
            CoreType.en_word_score,
            -> {
                CoreLaunchParam(isOnline, coreType, stctx, isVadInUsed)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Unlike the String variant, accepts every core type.
     */
    private fun getCoreLaunchParam(stctx: RefText, coreType: CoreType): CoreLaunchParam {
        return CoreLaunchParam(isOnline, coreType, stctx, isVadInUsed)
    }

    /**
     * Releases the engine and clears the reference, so recordStop later does nothing and
     * recordStart would pass a null engine until initCisng runs again.
     */
    fun onDestoryEngine() {
        engine?.let {
            TraceLog.i("engine destory->${it.pointer}")
            it.destory()
        }
        engine = null
    }

}
