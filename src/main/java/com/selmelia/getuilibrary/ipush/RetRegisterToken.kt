package com.selmelia.getuilibrary.ipush

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RetRegisterToken {
    @FormUrlEncoded
    @POST("client/1/registclientapptoken")
    fun getBindTokenInfo(@FieldMap params: Map<String, String>): Call<String>
}
