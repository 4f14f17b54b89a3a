/*
 * Holds one free live class session: booking counts, schedule, topic and outline text, room and
 * recording details, and consultant info. It only stores values, and every field starts at zero,
 * false or an empty string.
 */
package com.selmelia.business.databean.cloudcourse

class FreeLiveClassData {
    var ClientNum: Int = 0

    var ID = 0

    var UpperLimit = 0

    var IsBooked = false

    /**
     * 上課時長
     */
    var SessionPeriod = 0

    /**
     * 課程分類ID
     */
    var CategoryId = ""

    var SessionStartTime = ""

    /**
     * Kept alongside the string SessionStartTime; the two are set separately, and nothing here
     * keeps them consistent.
     */
    var SessionStartTimespan: Long = 0L

    /**
     * 課程詳細主題
     */
    var Topic = ""

    /**
     * 课程主题
     */
    var ShortTopic = ""

    /**
     * 課程大綱
     */
    var Introduction = ""


    var ShortIntroduction = ""

    /**
     * 課程對應的圖片
     *
     */
    var NewBannerUrl = ""

    var CourseType = ""

    // 大綱描述
    var ShowTextIntroduction = ""


    // 房間號碼
    var RoomNumber = ""

    var TutormeetStyle = ""

    var Remark = ""

    var SessionStatus = 0

    var RecordingStatus = 0

    // 錄播 mediaCode
    var MediaCode = ""

    var RecordingStartTime: Long = 0

    // 顧問頭像
    var ConsultantAvartar = ""

    // 顧問等級
    var ConsultantLevelType = ""

    // 顧問訂課碼
    var Consultant = ""


}
