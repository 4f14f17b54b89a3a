/*
 * Client and subject that are sent to queryLessonsPreferenceInfos in RetLessonPreferenceInfos.
 */
package com.selmelia.business.databean.loopplan

import com.selmelia.business.databean.GreenDayBody

class LessonsPreferenceBody : GreenDayBody() {
    var clientSn = ""
    var subjectCode = ""
}
