/*
 * Maps an Android market name to a channel code by posting it to the server and passing the
 * returned string to the callback given at construction. Success and error both end in
 * getMarkChannelCode, so a null code is how callers learn the lookup failed.
 */
package com.selmelia.business.module.mark

import com.selmelia.business.api.mark.RetMarktMapping
import com.selmelia.business.databean.mark.MarketBody
import com.selmelia.business.databean.mark.MarketMappingResponeData
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.TraceLog
import retrofit2.Call
import retrofit2.Response

class MarkModel(var markChannelCallBack: IMarkChannelCallBack) {
    fun getMarkChannel(channlName: String) {
        val body = MarketBody()
        body.AndroidMarketName = channlName
        val retrofitCall = RetrofitManager.getInstance().getPackageCall(
            RetrofitManager.getInstance().getGreenDayService(RetMarktMapping::class.java).getMarketMapping(body))
        retrofitCall.enqueue(object : RetrofitCallBack<MarketMappingResponeData>() {
            override fun onTaskDone(call: Call<MarketMappingResponeData>?, response: Response<MarketMappingResponeData>) {
                // A null body or null data on success is passed on as null, the same value the
                // error path sends.
                val mark: String? = response.body()?.data
                TraceLog.i(mark)
                markChannelCallBack.getMarkChannelCode(mark)
            }

            override fun onTaskError(call: Call<MarketMappingResponeData>?, status: Entry.Status) {
                markChannelCallBack.getMarkChannelCode(null)
            }
        })
    }

}
