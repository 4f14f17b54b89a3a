/*
 * Declares a single callback that hands the view a string on success.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

import com.ralbevo.vipmobile.phone.app.base.mvp.IBaseMVPView

interface IHowClockinView : IBaseMVPView {
    fun howClockinSuccess(data: String)
}
