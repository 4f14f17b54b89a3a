/*
 * Saves and restores the push configuration as one object in shared preferences under a single
 * key.
 */
package com.selmelia.getuilibrary

import com.selmelia.getuilibrary.data.PushConsts
import com.ralbevo.androidcore.utils.SharedPreferencesHelper

object PushTools {

    fun savePushSettingInfo(pushConfigSetting: PushConfigSetting?) {
        SharedPreferencesHelper.saveObject(PushConsts.PUSHSETTING, pushConfigSetting)
    }

    fun getPushSettingInfo(): PushConfigSetting {
        // If the lookup yields null, this non-null cast throws instead of returning.
        return SharedPreferencesHelper.getObject(PushConsts.PUSHSETTING, PushConfigSetting::class.java) as PushConfigSetting
    }
}
