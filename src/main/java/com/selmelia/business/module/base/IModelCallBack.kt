/*
 * Model result callback: onFail is required, while onSuccessful defaults to doing nothing.
 */
package com.selmelia.business.module.base

import com.ralbevo.androidcore.apisdk.http.Entry

interface IModelCallBack {
    fun onFail(status: Entry.Status)
    fun onSuccessful() {}
}
