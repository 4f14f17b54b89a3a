/*
 * A Retrofit interface for the config request. version and lang go out as URL-encoded query
 * parameters, and the JSONObject reply needs a converter that produces JSONObject.
 */
package com.selmelia.business.api.startup

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface RetTutorConfig {

    /**
     * 获取配置 (mobapi); the reply is read as a JSONObject: {"data":{"lang":{"local":{...}}}}
     */
    @GET("config/2/getConfig")
    fun getConfig(@Query("version") version: String, @Query("lang") lang: String): Call<JSONObject>
}
