/*
 * Receives the outcome of each request LearnGoalsModule makes. Load, save and clear each have
 * their own success method, but all three report errors through onGetLearnGoalsCallFail.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew.learn

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetModifyResult
import com.ralbevo.vipmobile.phone.app.data.center.LearnGoalsData

interface LearnGoalsCallListener {

    fun onGetLearnGoalsCallSuccess(learnData: LearnGoalsData?)
    fun onGetModifyLearnTargetSuccess(learnTargetResult: LWeekTargetModifyResult?)
    fun onClearLearnTargetSuccess(learnTargetResult: LWeekTargetModifyResult?)
    fun onGetLearnGoalsCallFail(status: Entry.Status?)
}
