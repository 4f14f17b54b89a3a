/*
 * Request body for a session's time, type and sn; constructor arguments seed nullable properties,
 * and GreenDayBody is built with true.
 */
package com.ralbevo.vipmobile.phone.app.data.tutormeetplus

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody

/**
 * 获取教师对学生的评语报告 url 接口的请求body
 *
 */
class GetConsultantCommentsUrlBody(
    sessionTime: String,
    sessionType: String,
    sessionSn: String
) : GreenDayBody(true) {
    var sessionTime: String? = sessionTime// 课程时间
    var sessionType: String? = sessionType// 课程类型
    var sessionSn: String? = sessionSn
}
