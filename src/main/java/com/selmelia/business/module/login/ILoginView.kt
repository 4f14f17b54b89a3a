/*
 * Screen callbacks for LoginPresenter. A supported brand gets onLoginSuccessFirstStep and then
 * onLoginFinishSuccess; a failed request gets onLoginFailed.
 */
package com.selmelia.business.module.login

import com.ralbevo.androidcore.apisdk.http.Entry
import com.selmelia.business.module.base.IBasicView

interface ILoginView : IBasicView {
    /** Brands this app accepts; another brand gets onLoginWrongBrandId. */
    fun getSupportBrandIds(): List<Int>
    fun onLoginSuccessFirstStep()
    fun onLoginFinishSuccess()
    fun onLoginWrongBrandId(brandId: Int)
    fun onLoginFailed(status: Entry.Status)
}
