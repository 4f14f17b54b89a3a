/*
 * Connects a goals view to LearnGoalsModule. View requests go to the module, and the module's
 * results come back here and are forwarded to the view. A loading indicator is shown before save
 * and clear and hidden when they succeed or when any request fails, but only if the view also
 * implements ILearnModifyTarget. Loading goals shows no indicator.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew.learn

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetModifyResult
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetSaveBody
import com.ralbevo.vipmobile.phone.app.data.center.LearnGoalsData

class LearnGoalsPresenterImpl(var learnView: ILearnGoalsView) : ILearnGoalsPresenter,
    LearnGoalsCallListener {
    /**
     * Set once in init with this presenter as the listener; it is nullable only by declaration.
     */
    var learnModule: LearnGoalsModule? = null

    init {
        this.learnModule = LearnGoalsModule(this)
    }

    override fun getLearnGoalsData() {
        this.learnModule?.getLearnTarget()
    }

    override fun getSaveLearnTargetData(infos: MutableList<LWeekTargetSaveBody.InfosBean>) {
        (learnView as? ILearnModifyTarget)?.showLoading(false)
        // showLoading(false) runs before the request is enqueued, so the indicator is up before
        // any callback can hide it.
        learnModule?.getSaveLearnTarget(infos)
    }

    override fun getClearLearnTargetData(type: Int) {
        (learnView as? ILearnModifyTarget)?.showLoading(false)
        learnModule?.getClearLearnTarget(type)
    }

    override fun onGetLearnGoalsCallSuccess(learnData: LearnGoalsData?) {
        this.learnView.onUpdateUI(learnData)
    }

    /**
     * A view that implements only ILearnGoalsView gets no notice of a successful save or clear.
     */
    override fun onGetModifyLearnTargetSuccess(learnTargetResult: LWeekTargetModifyResult?) {
        (learnView as? ILearnModifyTarget)?.apply {
            hideLoading()
            onSaveLearnTargetCallBack(learnTargetResult)
        }
    }

    override fun onClearLearnTargetSuccess(learnTargetResult: LWeekTargetModifyResult?) {
        (learnView as? ILearnModifyTarget)?.apply {
            hideLoading()
            onClearLearnTargetCallBack(learnTargetResult)
        }
    }

    /**
     * Hides loading first because save and clear failures also arrive here after showing it; for a
     * failed load, hideLoading can run without an earlier showLoading.
     */
    override fun onGetLearnGoalsCallFail(status: Entry.Status?) {
        (learnView as? ILearnModifyTarget)?.hideLoading()
        this.learnView.onFail(status)
    }

}
