/*
 * Nests course groups: Data holds CourseList, and each item pairs one FreeSessionCategory with its
 * list of FreeSessionBean courses.
 */
package com.ralbevo.vipmobile.phone.app.data.openclass

class FreeSessionPageBean {

    var Data: FreeSessionPageBeanData? = null

    class FreeSessionPageBeanData {

        var CourseList: ArrayList<CorurseItem>? = null

    }

    class CorurseItem {

        var category: FreeSessionCategory? = null
        var courseList: ArrayList<FreeSessionBean>? = null

    }

}
