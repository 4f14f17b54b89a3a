/*
 * Callback contract that receives either the homework check's data or the failure status from
 * HomeWorkModel.
 */
package com.selmelia.business.module.review

import com.selmelia.business.databean.review.HomeWorkResponseData
import com.ralbevo.androidcore.apisdk.http.Entry

interface IUseNewHwLisitener {
    fun onSuccess(useHomeWorkData: HomeWorkResponseData.HomeWorkData)
    fun onFail(status: Entry.Status)
}
