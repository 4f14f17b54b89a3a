/*
 * showErrorCode takes the Entry.Status of a failed request, while showDefaultError needs none.
 * LoginPresenter uses the one-argument showLoadingDialog with false.
 */
package com.selmelia.business.module.base

import com.ralbevo.androidcore.apisdk.http.Entry

/**
 * Screen side of every presenter: loading dialog and error display.
 */
interface IBasicView {
    fun showLoadingDialog()
    fun showLoadingDialog(isCanCancel: Boolean)
    fun dismissLoadingDialog()
    fun showErrorCode(status: Entry.Status)
    fun showDefaultError()
}
