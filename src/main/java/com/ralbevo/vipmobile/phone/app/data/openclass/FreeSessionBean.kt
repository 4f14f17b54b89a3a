package com.ralbevo.vipmobile.phone.app.data.openclass

import java.io.Serializable

class FreeSessionBean : Serializable {
    var CategoryId: String? = ""
    var CategoryName: String? = null
    var NewBannerUrl: String? = null
    var ShortTopic: String? = null
    var Material: String? = null
    var ClientNum: String? = null
    var TodayCourseTipColor: String? = null
    var RecordingVideoName: String? = null

    /**
     * The part of TodayCourseTipColor before the first "|".
     */
    val TipColor: String
        get() {
            // For example, "red|x" gives "red". A missing value or one without "|" gives "".
            return TodayCourseTipColor?.substringBefore("|", "") ?: ""
        }
}
