/*
 * Retrofit service with one POST call that sends an ErrcodeBody to ErrorCode/Refresh and returns a
 * Call for ErrcodeDataBean.
 */
package com.selmelia.business.api.errcode

import com.selmelia.business.databean.errcode.ErrcodeBody
import com.selmelia.business.databean.errcode.ErrcodeDataBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetGetErrcode {

    /**
     * 获取服务器返回的errcode信息
     * @param body ErrcodeBody
     * @return Call<ErrcodeDataBean>
     */
    @POST("ErrorCode/Refresh")
    fun getErrcodeRes(@Body body: ErrcodeBody): Call<ErrcodeDataBean>
}
