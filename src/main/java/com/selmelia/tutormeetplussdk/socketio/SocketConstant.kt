/*
 * Defines integer codes for socket messages: Server_Sid numbers each category of operation, each
 * nested *_ssid object numbers operations within one category, and Help_operation holds its own
 * set of operation codes. Values are unique only inside their own object, so a code has meaning
 * only together with the object it came from.
 */
package com.selmelia.tutormeetplussdk.socketio

class SocketConstant {


    /**
     * Values run from 1 to 11 with no gaps or repeats.
     */
    object Server_Sid {
        val signal = 1                  // 跟信令有關的操作
        val auth = 2                    // 跟權限有關的操作
        val chat = 3                    // 跟聊天有關的操作
        val whiteboard = 4              // 跟白板有關的操作
        val material = 5                // 跟素材有關的操作
        val game = 6                    // 跟遊戲有關的操作
        val room = 7                    // 跟房間生命週期有關的操作
        val tms = 8                     // 跟 tms 有關的操作
        val console = 9                 // 跟 console 有關的操作
        val vote = 10                   // 跟投票有關的操作
        val gather =11                  // 跟舉手相關的操作
    }

    object Signal_ssid {
        val signal_helps: Int = 1          // 發起求助
        val signal_refresh: Int = 2        // 重新整理畫面
        val signal_assist: Int = 3         // 電子白板請求協助
        val signal_ready: Int = 4          // 準備
    }

    object Auth_ssid {
        val auth_remote_screen: Int = 2
    }

    object Chat_ssid {
        val chat_msg:Int = 1
        val chat_teacher:Int = 2
        val chat_it:Int = 3
        val chat_p2p:Int = 4
    }

    object Tms_ssid {
        val tms_pub: Int = 1
        val tms_unpub: Int = 2
        val tms_sub: Int = 3
        val tms_unsub: Int = 4
        val tms_addCandy: Int = 5
        val tms_webReport: Int = 6
        val tms_onpub: Int = 7
        val tms_onunsub: Int = 8
    }

    /**
     * Codes here are not contiguous (1 and 2, then 10 through 14), so counting up from the last
     * value does not show which numbers are free.
     */
    object Room_ssid {
        val room_userIn: Int = 1
        val room_userOut: Int = 2
        val room_state: Int = 10
        val room_userState: Int = 11
        val room_control: Int = 12
        val room_info: Int = 13
        val room_switch: Int = 14
    }

    object WB_ssid {
        val wb_add_shape: Int = 1
        val wb_data: Int = 50
        val wb_media: Int = 60
    }

    /**
     * material_get is 31, the same number as Help_operation.operation_request_help, and
     * material_video_load shares 50 with WB_ssid.wb_data, so a bare number cannot tell these
     * apart.
     */
    object Material_ssid {
        val material_get: Int = 31

        val material_video_load: Int = 50
        val material_video_play: Int = 51
        val material_video_pause: Int = 52
        val material_video_stop: Int = 53
        val material_video_ts: Int = 54
    }

    object Gather_ssid {
        val gather_participation: Int = 1
        val gather_handup: Int = 2
    }

    object Help_operation {
        val operation_request_help: Int = 31
        val operation_evaluate: Int = 32
        val operation_resolve: Int = 33
        val operation_unresolved: Int = 34
    }
}
