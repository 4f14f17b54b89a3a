/*
 * Adds courseId, fromwhere and cloundCourseDate to the fields CloudBookBody already holds.
 */
package com.selmelia.business.databean.cloudcourse

class EnterCloudCourseBody : CloudBookBody() {
    var courseId = 0
    var fromwhere = ""
    var cloundCourseDate = ""
}
