/*
 * Fetches contract data asynchronously and hands the result to a listener. getDemoXContract builds
 * an empty request body, gets the service from the shared RetrofitManager, wraps the call with
 * getPackageCall and enqueues it. On success the response's Data goes to onSuccess, and on error
 * the status goes to onFail. A null listener is allowed, and the outcome is then dropped.
 */
package com.selmelia.business.module.contract

import com.selmelia.business.api.contract.RetGetDemoContract
import com.selmelia.business.databean.contract.PostContractBody
import com.selmelia.business.databean.contract.ResponseContractData
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import retrofit2.Call
import retrofit2.Response

/**
 * 合同
 */
object ContractModel {

    fun getDemoXContract(contractLisitener: IDemoXContractLisitener?) {

        val postData = PostContractBody()

        val ret = RetrofitManager.getInstance().getGreenDayService(RetGetDemoContract::class.java)
        val call = ret.getDemoContract(postData)
        val packageCall = RetrofitManager.getInstance().getPackageCall(call)

        packageCall.enqueue(object : RetrofitCallBack<ResponseContractData>() {

            override fun onTaskDone(call: Call<ResponseContractData>, obj: Response<ResponseContractData>) {

                // If the body or its Data is null, neither onSuccess nor onFail is called, so the
                // listener hears nothing for that request.
                obj.body()?.Data?.let {
                    contractLisitener?.onSuccess(it)
                }
            }

            override fun onTaskError(call: Call<ResponseContractData>, status: Entry.Status) {
                contractLisitener?.onFail(status)
            }

        })
    }

}
