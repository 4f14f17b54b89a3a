/*
 * Wraps push notifications in a single shared instance: it configures the push library, routes
 * tapped push payloads to a screen and syncs reminder channel settings. initPushServer reads the
 * user, host and device from UserInfoTool, HostManager and StartUtils at call time, so it should
 * run once those hold current values. jumpToTarget takes the message string from a push bundle and
 * opens tutor chat only for a matching message. setPushState sends the three reminder channels
 * with one shared on/off flag.
 */
package com.ralbevo.vipmobile.phone.app.proxy

import android.content.Context
import android.os.Bundle
import com.selmelia.business.module.startup.StartUtils
import com.selmelia.getuilibrary.PushConfigSetting
import com.selmelia.getuilibrary.PushManager
import com.selmelia.getuilibrary.data.PushConsts
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity

class PushMsgProxy private constructor() {
   /**
    * The nested object holds the single instance, and Kotlin creates it on first access to Holder.
    */
   private object Holder {
        val INSTANCE = PushMsgProxy()
    }

    companion object {
        @JvmStatic
        val getInstance : PushMsgProxy by lazy {
            return@lazy  Holder.INSTANCE
        }
    }

    /**
     * A null bundle is only logged; a bundle without a message string passes null on, and jump
     * ignores it.
     */
    fun jumpToTarget(context: Context, bundle :Bundle?){
        if (bundle != null) {
            val message = parseBundle(bundle)
            TraceLog.i(message)
            jump(context,message)
        } else {
            TraceLog.i("push bundle is null")
        }
    }

    private fun parseBundle(bundle : Bundle):String?{
        return bundle.getString("message")
    }

    private fun jump(context: Context, message :String?){
        // Opens tutor chat only when the message starts with the
        // msg_push_receiver_tutorchat_diff_01 text and ends with ">>>"; any other message does
        // nothing.
        if (message != null && message.startsWith(context.resources.getString(R.string.msg_push_receiver_tutorchat_diff_01)) && message.endsWith(">>>")){
            ActivityJumpProxy.jumpToTutorChatWebAct(context)
        }
    }

    fun initPushServer(){
        // hostType 3 switches the stage flag, the push host and the server key together, so the
        // three stay consistent.
        val pushConfigSetting = PushConfigSetting.Builder()
                .setLang(MobileApplication.getInstance().iGainInfo.mobApiLanguage)
                .setBrandId(UserInfoTool.getBrandId().toString())
                .setIsStage(HostManager.getInstance().hostType == 3)
                .setPushHostUrl(if (HostManager.getInstance().hostType == 3) {
                    PushConsts.PUSH_HOST_STAGE
                } else {
                    PushConsts.PUSH_HOST_PRODUCTION
                })
                .setDeviceId(StartUtils.getDeviceId())
                .setAppVersion("1.0")
                .setClientSn(UserInfoTool.getChildClientSn())
                .setPackageName(MobileApplication.getApplication().packageName)
                .setResultActivity(MainActivity::class.java.name)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .setPushToDeviceOs("Android")
                .setPushServerKey(if (HostManager.getInstance().hostType == 3) {
                    "YOUR_PUSH_SERVER_KEY_STAGE"
                } else {
                    "YOUR_PUSH_SERVER_KEY_PRODUCTION"
                })
                .initPushSetting()
        PushManager.getInstance().initialize(MobileApplication.getApplication(), pushConfigSetting)
        TraceLog.i("init getui pushconfigsetting")
    }



    fun setPushState(context: Context) {
        val appSetting = AppSetting.getInstance(context)
        val oneHour = appSetting.isNotifyOneHour
        val fiveHour = appSetting.isNotifyFiveHour
        val fifteenMin = appSetting.isNotifyFifteenMin
        val stringsList = java.util.ArrayList<String>()
        stringsList.add(appSetting.getChannelKeyFifteenMin())
        stringsList.add(appSetting.getChannelKeyOneHour())
        stringsList.add(appSetting.getChannelKeyFiveHour())
        // One flag covers all channels and is true only if all three reminders are on; for
        // example, fifteen-minute and one-hour on but five-hour off sends false.
        PushManager.getInstance().updateAllChannel(stringsList, oneHour && fiveHour && fifteenMin)
    }

}
