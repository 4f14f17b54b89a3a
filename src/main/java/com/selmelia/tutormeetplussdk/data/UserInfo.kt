package com.selmelia.tutormeetplussdk.data

import java.io.Serializable

import kotlin.jvm.JvmField

/**
 * 用戶信息
 */
class UserInfo : Serializable {
    /**
     * No serialVersionUID is declared, so changing fields breaks reading older serialized
     * UserInfo, and mediaStats must be Serializable too.
     */
    enum class UserInfoState {
        // 麥克風狀態
        STATE_MIC,

        // 相機狀態
        STATE_CAMERA,

        // 音量
        STATE_VOLUME,

        //禮物盒
        STATE_GIFT,

        //禮物盒數量
        STATE_GIFT_NUM,

        //流媒體
        STATE_MEDIA
    }

    @JvmField
    var gift = 0

    @JvmField
    var isMe = false

    @JvmField
    var video = false

    @JvmField
    var token = "" //在線的token

    @JvmField
    var childToken = ""

    // 使用者的名稱
    @JvmField
    var name = ""

    // 使用者的角色
    @JvmField
    var role = 10

    // 使用者的麥克風狀態
    @JvmField
    var mic = 1

    // 使用者的相機狀態
    @JvmField
    var camera = -1

    // 當手機喇叭 mute 時，該值為 false 未 mute 時為 true
    @JvmField
    var audio = true

    @JvmField
    var canDraw = -1

    // 音量
    @JvmField
    var volume = 10

    // 媒體流
    @JvmField
    var mediaStats = MediaStats()
}
