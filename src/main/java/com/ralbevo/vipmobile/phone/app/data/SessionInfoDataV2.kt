/*
 * Holds a list of session records, each with localized type, title and introduction strings, level
 * bounds, start and end times as both strings and epoch timestamps, and flags for what the user
 * may do with the session. The nested DataBean adds three helpers: one builds a level label, one
 * formats the start time, and one replaces the local type label.
 */
package com.ralbevo.vipmobile.phone.app.data

import com.ralbevo.androidcore.apisdk.http.Entry
import java.text.SimpleDateFormat
import java.util.Date

class SessionInfoDataV2 : Entry() {
    companion object {
        val ATTEND_STATUS_ATTENDED = "1"
        val ATTEND_STATUS_ABSENT = "0"
        val ATTEND_STATUS_NOT_START = "2"
    }

    var data: List<DataBean>? = null

    class DataBean : Entry() {

        var sessionTypeSn: String? = null
        var sessionSn: String? = null
        var sessionType: String? = null
        var sessionTypeLocal: String? = null
        var sessionTypeCN: String? = null
        var sessionTypeEN: String? = null
        var sessionTypeTW: String? = null
        var sessionTitleLocal: String? = null
        var sessionTitleCN: String? = null
        var sessionTitleEN: String? = null
        var sessionTitleTW: String? = null
        var sessionIntroductionLocal: String? = null
        var sessionIntroductionCN: String? = null
        var sessionIntroductionEN: String? = null
        var sessionIntroductionTW: String? = null
        var consultantSn: String? = null
        var consultantImg: String? = null
        var sessionLevel: String? = null
        var sessionMaxLevel: String? = null
        var sessionMinLevel: String? = null
        var sessionBeginDate: String? = null
        var sessionEndDate: String? = null
        var sessionPeriod: String? = null
        var canSetRating: Boolean = false
        var canSetHomework: Boolean = false
        var canEnter: Boolean = false
        var usedPoint: String? = null
        var attend: String? = null  //0 未参加 1，参加了 2.还未开始
        var noOrder: String? = null
        var noCancel: String? = null
        var followConsultant: String? = null
        var canShowConsultantFeeback: Boolean = false
        var canShowSpotlight: Boolean = false
        var canShowVideo: Boolean = false
        var maxCount: String? = null
        var lobbySn: String? = null
        /**
         * The custom getters on this and the end timestamp turn a stored null into 0, so reads
         * never return null; the video timestamps below have no such fallback.
         */
        var sessionBeginDateTS: Long? = 0L   //用于转换毫秒
            get() = field ?: 0
        var sessionEndDateTS:  Long? = 0L
            get() = field ?: 0
        var videoBeginDateTS: Long? = null
        var videoEndDateTS: Long? = null
        var videoBeginDate: String? = ""
        var videoEndDate: String? = ""
        var externalVideoUrl: String? = null
        var materialSn: String? = null
        var materialImg: String? = null
        var videoFileName: String? = null
        var isCanCancel = false
        var checkInStatus: String? = null

        // Session types up to 6 show no level range
        fun sessionLevelString():String? {
            // sessionTypeSn must be a decimal integer string, because parseInt throws on null or
            // non-numeric text. For type 8 with min "3" and max "5" the result is "3 - 5"; with
            // both "4" it is "4".
            return if (Integer.parseInt(sessionTypeSn) <= 6) {
                null
            } else if (sessionMinLevel == sessionMaxLevel) {
                sessionMinLevel
            } else sessionMinLevel.toString() + " - " + sessionMaxLevel
        }

        fun getSessionTimeToString():String? {
            val formatter = SimpleDateFormat("HH:mm")
            // The getter maps null to 0, so the non-null assertion cannot fail. Date reads the
            // value as epoch milliseconds, and the pattern prints 24-hour time in the device's
            // default time zone.
            return  formatter.format(Date(this@DataBean.sessionBeginDateTS!!))
        }

        /**
         * Only sessionTypeLocal changes; the CN, EN and TW type fields keep their values.
         */
        fun setSessionValue(sessionValue:String) {
            this@DataBean.sessionTypeLocal = sessionValue
        }
    }

}
