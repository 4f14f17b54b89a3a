/*
 * Declares the callbacks a clock-in view receives: one with fresh data on success, and one that
 * switches it to its error state.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

import com.ralbevo.vipmobile.phone.app.base.mvp.IBaseMVPView
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData

interface IClockinView : IBaseMVPView {
    fun onRefreshUI(clockinData: ClockinData.Data)
    fun onClockErrorUI()
}
