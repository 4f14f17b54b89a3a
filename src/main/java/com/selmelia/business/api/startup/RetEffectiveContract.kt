/*
 * A Retrofit interface that exposes the effective contract request as a property; each read of the
 * property builds a new Call with no parameters.
 */
package com.selmelia.business.api.startup

import com.selmelia.business.databean.startup.EffectiveContractData

import retrofit2.Call
import retrofit2.http.GET

interface RetEffectiveContract {

    /**
     * 获取有效合约 (mobapi)
     */
    @get:GET("contract/2/getEffectiveContract")
    val effectiveContract: Call<EffectiveContractData>
}
