/*
 * Holds the current, next and recommended weekly targets, each nullable, plus an integer status.
 */
package com.ralbevo.vipmobile.phone.app.data.center

class LWeekTarget {

    var CurrentWeekTarget: LWeekTargetInfo? = null

    var NextWeekTarget: LWeekTargetInfo? = null

    var RecommandWeekTarget:LWeekTargetInfo? = null

    var status = 0
}
