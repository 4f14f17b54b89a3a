/*
 * Startup response payload: an Entry whose nullable data carries server hosts, package links, the
 * upgrade mode, a review-build flag and a report-collection flag.
 */
package com.selmelia.business.databean.startup

import com.ralbevo.androidcore.apisdk.http.Entry

class TrackStartData : Entry() {
    companion object {
        /**
         * These are the values for Data.upgradeMode; the two update constants below are vars that
         * only this class can reassign.
         */
        val NO_UPDATE = 0

        /** 提示更新不强制更新，可忽略 */
        var SUGGEST_UPDATE = 1
            private set

        /** 强制更新 */
        var ENFORCE_UPDATE = 2
            private set
    }

    var data: Data? = null

    inner class Data {
        /** 日志服务器位址 */
        var logHost: String? = null

        var apiHost: String? = null

        var tutormeetHost: String? = null

        var ipaLink: String? = null

        var apiHostPlus: String? = null

        /** 升级类型：1 提示更新，2 强制更新 */
        var upgradeMode = 0

        /** 是否审核版 */
        var isForApproval = false

        /** 是否收集：1-是，0-否 */
        var collectReport = 0

        var apkLink: String? = null
    }
}
