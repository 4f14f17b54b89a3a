/*
 * Connects the clock-in screen to ClockinModel. It builds the model with itself as listener,
 * forwards the two request methods, and sends each result to the view that handles it.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.base.mvp.BasePresenter
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData

class ClockinPresenter(iClockView: IClockinView, iHowClockinView: IHowClockinView):BasePresenter(),ClockinModel.ClockinCallListener {
    var clockinModel: ClockinModel? = null
    var iClockView: IClockinView? = null
    var iHowClockinView: IHowClockinView? = null

    /**
     * The last successful clock-in record; any failure clears it, including a failed how-to
     * request.
     */
    var clockinData: ClockinData.Data? = null

    init {
        this.iClockView = iClockView
        this.iHowClockinView = iHowClockinView
        this.clockinModel = ClockinModel(this)
    }

    /**
     * 打卡
     */
    fun clockin() {
        clockinModel!!.clockin()
    }

    /**
     * 如何打卡
     */
    fun howClockin() {
        clockinModel!!.howClockin()
    }
    /**
     * 打卡成功
     */
    override fun onClockinCallSuccess(clockinData: ClockinData.Data) {
        this.clockinData = clockinData
        iClockView!!.onRefreshUI(clockinData)
    }

    /**
     * 打卡失败
     */
    override fun onClockinCallFail(status: Entry.Status) {
        clockinData = null
        // On failure the error code is shown first, and then the view can adjust its UI.
        iClockView!!.showErrorCode(status)
        iClockView!!.onClockErrorUI()
    }

    /**
     * 如何打卡
     */
    override fun onHowClockinCallSuccess(data: String) {
        iHowClockinView!!.howClockinSuccess(data)
    }

}
