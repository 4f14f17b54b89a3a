/*
 * Retrofit service with one POST call that sends a PostContractBody to the demo contract path and
 * returns a Call for ResponseContractData.
 */
package com.selmelia.business.api.contract

import com.selmelia.business.databean.contract.PostContractBody
import com.selmelia.business.databean.contract.ResponseContractData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetGetDemoContract {

    /**
     * 获取 Demo 协议
     * @param body PostContractBody
     * @return Call<ResponseContractData>
     */
    @POST("User/Common/GetDemoXEContract")
    fun getDemoContract(@Body body: PostContractBody): Call<ResponseContractData>
}
