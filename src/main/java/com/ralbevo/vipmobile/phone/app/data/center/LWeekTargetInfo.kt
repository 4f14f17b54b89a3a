/*
 * One weekly target record with count, status, type, time, booked-lesson count and grade.
 */
package com.ralbevo.vipmobile.phone.app.data.center

class LWeekTargetInfo {

    var TargetCount = 0

    /**
     * Status starts at -1, so isLearnTargetEffect stays false until a 0 is assigned.
     */
    var Status = -1

    var Type = -1

    var Time = ""

    /** 已约未上课程数 */
    var BookRecordCount = -1

    /** 学员等级 */
    var Grade = ""

    /**
     * 课程目标是否生效
     */

    val isLearnTargetEffect: Boolean
        get() = Status == 0
}
