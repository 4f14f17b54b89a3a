/*
 * Connects an IClockinView to GetClockinStateModel: refreshClock starts a fetch, and the model's
 * callbacks store the result and then update the view.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.base.mvp.BasePresenter
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData

class GetClockinStatePresenter(iClockView: IClockinView) : BasePresenter(), GetClockinStateModel.GetClockinStateCallListener {
    var iClockView: IClockinView? = iClockView
    var clockinModel: GetClockinStateModel? = GetClockinStateModel(this)
    /**
     * Holds the last successful result; it is reset to null on failure so stale data is not kept.
     */
    var clockinData: ClockinData.Data? = null

    fun refreshClock() {
        clockinModel!!.getClockinData()
    }


    override fun onGetClockinStateCallSuccess(clockinData: ClockinData.Data) {
        this.clockinData = clockinData
        iClockView!!.onRefreshUI(clockinData)
    }

    override fun onGetClockinStateCallFail(status: Entry.Status) {
        this.clockinData = null
        // The error code is shown before the error layout is applied.
        iClockView!!.showErrorCode(status)
        iClockView!!.onClockErrorUI()
    }
}
