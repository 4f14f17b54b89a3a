/*
 * Holds the integer codes 1 to 34, one distinct value per name. These codes fill the integer type
 * argument of ApmLogDo.sendLog, which is stored in each log entry's "type" field.
 */
package com.selmelia.tutormeetplussdk.apmlog

object ApmLogType {
    val PAGE_LOAD = 1
    val LOGIN = 2
    val INPUT_PARAMS = 3
    val RECONNECT = 4
    val LOGOUT = 5
    val PLAYBACK = 6
    val PUBLISH = 7
    val MIC_MUTE = 8
    val VIDEO_ON = 9
    val VIDEO_OFF = 10
    val VOLUMN = 11
    val GLOBAL_VOLUMN = 12
    val WB_ON = 13
    val WB_OFF = 14
    val CHAT_ON = 15
    val CHAT_OFF = 16
    val SOCKET_STATUS = 17
    val AUDIO_STATS = 18
    val VIDEO_STATS = 19
    val ADD_CHAT_LOG = 20
    val ENTER_ROOM = 21
    val PLAY = 22
    val ACTION = 23
    val WB = 24
    val ROOM_CHECK = 25
    val MEDIA_INFO = 26
    val ERROR = 27
    val ASSIST = 28
    val GIFT = 29
    val ROOM_STATUS = 30
    val USER_STATUS = 31
    val VIDEO_PLAY = 32
    val MATERIAL = 33
    val PEERCONNECTION_STATUS = 34
}
