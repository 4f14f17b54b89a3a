/*
 * Holds a clock-in response as an Entry subclass. Its nullable data field carries the day's
 * clock-in state, points, counts, explanation texts and links.
 */
package com.ralbevo.vipmobile.phone.app.data.clockin

import com.ralbevo.androidcore.apisdk.http.Entry

import java.io.Serializable

class ClockinData : Entry() {

    var data: Data? = null

    class Data : Serializable {
        var everyDayTitle: String? = null
        /**
         * The initializer sets 0, which is the same value as CAN_CLOCK_STATE. Compare this field
         * against the constants in the companion object.
         */
        var clockInState: Int? = 0                      // 课前签到状态  0：可签 1：不可签 2：已签
        var ename: String? = null                       // 英文名称
        var twoCode: String? = null                     // 课前签到入口二维码
        var point: String? = null                       // 实时积分
        var monthTotal: Int? = 0              // 本月签到数
        var total: Int? = 0                  // 总共签到数
        var rankExplain : String? = null             // 排名说明
        var pointExplain : String? = null            // 积分说明
        var pointExchange : String? = null           // 兑换说明
        var attendMins : Int? = 0           // 累积上课分钟数
        var initialClassDate: String? = null
        var url: String? = null
    }

    companion object {
        const val KEY_CLOCKIN_TOTAL = "key_clockin_total"
        const val KEY_CLOCKIN_STATE = "key_clockin_state"
        /**
         * These three constants match the clockInState codes 0, 1 and 2 in the comment above.
         */
        const val CAN_CLOCK_STATE = 0
        const val NOT_CLOCK_STATE = 1
        const val CLOCKED_STATE = 2
    }
}
