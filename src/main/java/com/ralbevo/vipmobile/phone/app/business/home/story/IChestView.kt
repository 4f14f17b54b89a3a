/*
 * Presenter callbacks: loading is shown, then hidden, followed by either data or an error.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceCa

interface IChestView {
    fun notifyDataSetChanged(freeCourse: FreeResourceCa?)
    fun showLoading()
    fun hideLoading()
    fun onError(status: Entry.Status?)
}
