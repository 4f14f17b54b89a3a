/*
 * Groups weekly targets by subject, with nullable English and Maths entries.
 */
package com.ralbevo.vipmobile.phone.app.data.center

class LWeekTargetType {

    var English: LWeekTarget? = null

    var Maths:LWeekTarget? = null


}
