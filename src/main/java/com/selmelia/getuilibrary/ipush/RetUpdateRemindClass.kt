package com.selmelia.getuilibrary.ipush

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RetUpdateRemindClass {
    @FormUrlEncoded
    @POST("client/1/addorupdateclientchannel")
    fun getUpdateRemindClassInfo(@FieldMap params: Map<String, String>): Call<String>
}
