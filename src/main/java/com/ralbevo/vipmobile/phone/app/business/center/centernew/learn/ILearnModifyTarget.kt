/*
 * Adds a loading indicator and save and clear results to the view; the presenter uses these only
 * when the view implements this type.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew.learn

import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetModifyResult

interface ILearnModifyTarget: ILearnGoalsView{
    fun showLoading(isCancel: Boolean)
    fun hideLoading()

    fun onSaveLearnTargetCallBack(learnTargetResult: LWeekTargetModifyResult?)
    fun onClearLearnTargetCallBack(learnTargetResult: LWeekTargetModifyResult?)
}
