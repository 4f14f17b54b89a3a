/*
 * Retrofit service with one POST call that sends a CheckUpdateBody as the request body and returns
 * a Call for CheckUpdateEntry, which runs only when executed or enqueued.
 */
package com.selmelia.business.api.checkupdate

import com.selmelia.business.databean.checkupdate.CheckUpdateBody
import com.selmelia.business.databean.checkupdate.CheckUpdateEntry

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetGetVersionInfo {

    /**
     * 获取版本描述信息
     * @param body CheckUpdateBody
     * @return Call<CheckUpdateEntry>
     */
    @POST("System/Config/GetVersionDescription")
    fun getVersioInfo(@Body body: CheckUpdateBody): Call<CheckUpdateEntry>
}
