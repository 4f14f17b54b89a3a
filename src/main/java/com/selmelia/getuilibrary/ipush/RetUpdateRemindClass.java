/*
 * Form-encoded Retrofit POST for channel updates: the params become form fields, and the reply is
 * declared as a String.
 */
package com.selmelia.getuilibrary.ipush;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetUpdateRemindClass {
    @FormUrlEncoded
    @POST("client/1/addorupdateclientchannel")
    Call<String> getUpdateRemindClassInfo(@FieldMap Map<String, String> params);
}
