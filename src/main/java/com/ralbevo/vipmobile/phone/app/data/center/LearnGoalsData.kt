/*
 * Response extending GreenDayEntry whose Data carries per-subject weekly targets.
 */
package com.ralbevo.vipmobile.phone.app.data.center

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class LearnGoalsData : GreenDayEntry() {

    var Data: LWeekTargetType? = null
}
