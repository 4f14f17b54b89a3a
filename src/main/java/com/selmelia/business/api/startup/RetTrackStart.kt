/*
 * Retrofit GET call that reports an app start to track/2/start. It puts package, market, device
 * id, platform, version, language, brand and protocol type into the query string, and Retrofit
 * URL-encodes each value.
 */
package com.selmelia.business.api.startup

import com.selmelia.business.databean.startup.TrackStartData

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface RetTrackStart {

    /**
     * track 后台记录 app启动次数
     */
    @GET("track/2/start")
    fun trackStart(@Query(value = "pkgName")pkgName:String,
                   @Query(value = "marketName")marketName:String,
                   @Query(value = "deviceId")deviceId:String,
                   @Query(value = "platform")platform:Int,
                   @Query(value = "version")version:String,
                   @Query(value = "lang")lang:String,
                   @Query(value = "brandId")brandId:Int,
                   @Query(value = "protocolType")protocolType:Int     //PROTOCOLTYPE_HTTPS
    ):Call<TrackStartData>

    /**
     * Values for the protocolType argument of trackStart, for example
     * RetTrackStart.PROTOCOLTYPE_HTTPS, which is 1 and goes out as protocolType=1.
     */
    companion object {
        val PROTOCOLTYPE_HTTP = 0      // 标识 http 请求
        var PROTOCOLTYPE_HTTPS = 1     // 标识 https 请求
    }
}
