package com.ralbevo.vipmobile.phone.app.data.openclass

class FreeSessionBean {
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
            // Needs TodayCourseTipColor non-null and containing "|", or this throws. For example,
            // "red|x" gives "red".
            val index = TodayCourseTipColor!!.indexOf("|")
            return TodayCourseTipColor!!.substring(0, index)
        }
}
