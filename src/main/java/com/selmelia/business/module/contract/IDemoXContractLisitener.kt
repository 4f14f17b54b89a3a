/*
 * Receives the contract request's outcome: the result data on success, or the failure status.
 */
package com.selmelia.business.module.contract

import com.selmelia.business.databean.contract.ResponseContractData
import com.ralbevo.androidcore.apisdk.http.Entry

interface IDemoXContractLisitener {

    fun onSuccess(resultData: ResponseContractData.ResultData?)

    fun onFail(status: Entry.Status)

}
