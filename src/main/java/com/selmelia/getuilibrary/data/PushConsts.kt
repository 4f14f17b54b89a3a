/*
 * Holds constants for the push library: token states, the preference key, platform names and two
 * server base addresses.
 */
package com.selmelia.getuilibrary.data

object PushConsts {
    /**
     * group
     */
    const val TOKEN_INVALID = 0
    const val TOKEN_VALID = 1

    /**
     * PushTools stores and reads the PushConfigSetting under this key.
     */
    val PUSHSETTING = "PushConsts.PUSHSETTING"

    /**
     * platform
     */
    val PUSH_PLAT_FORM_GETUI = "Getui"
    val PUSH_PLAT_FORM_GCM = "GCM"

    val PUSH_HOST_PRODUCTION = "http://mobapi.example/pushmsg/webapi/"
    val PUSH_HOST_STAGE = "http://203.0.113.16/pushmsg_open/webapi/"
}
