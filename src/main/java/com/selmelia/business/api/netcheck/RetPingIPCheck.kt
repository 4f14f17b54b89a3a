/*
 * Retrofit service for a network check. getIpList returns server entries and a needPingCount in
 * IPListEntry. getNetResult uploads measurements in a PingResultBody and gets back an integer
 * result and a troubleImage string.
 */
package com.selmelia.business.api.netcheck

import com.selmelia.business.databean.checknet.IPListBody
import com.selmelia.business.databean.checknet.IPListEntry
import com.selmelia.business.databean.checknet.IPResultEntry
import com.selmelia.business.databean.checknet.PingResultBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both paths begin with a slash, so Retrofit keeps only the host of the base URL and drops its
 * path, unlike the relative paths in the other services.
 */
interface RetPingIPCheck {
    /**
     * 获取IP列表以及需要PING的数量个数
     * @param body IPListBody
     * @return Call<IPListEntry>
     */
    @POST("/mobapi/AppExperience/GetPingServers")
    fun getIpList(@Body body: IPListBody):Call<IPListEntry>

    /**
     * 上传网络信息获取解决方案
     * @param body PingResultBody
     * @return Call<IPResultEntry>
     */
    @POST("/mobapi/AppExperience/MonitorRecordsCheck")
    fun getNetResult( @Body  body: PingResultBody ):Call<IPResultEntry>
}
