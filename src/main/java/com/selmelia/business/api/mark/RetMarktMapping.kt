/*
 * A Retrofit interface that posts a MarketBody to GetMarketMapping and returns the mapping reply
 * as a Call, sent only when executed or enqueued.
 */
package com.selmelia.business.api.mark

import com.selmelia.business.databean.mark.MarketBody
import com.selmelia.business.databean.mark.MarketMappingResponeData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetMarktMapping {

    /**
     * 应用市场名称 -> 渠道码 (GreenDay)
     */
    @POST("System/Config/GetMarketMapping")
    fun getMarketMapping(@Body body: MarketBody): Call<MarketMappingResponeData>
}
