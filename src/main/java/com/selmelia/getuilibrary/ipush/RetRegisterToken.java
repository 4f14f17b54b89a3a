/*
 * Form-encoded Retrofit POST: each map entry becomes one form field, and the reply is declared as
 * a String.
 */
package com.selmelia.getuilibrary.ipush;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetRegisterToken {
    @FormUrlEncoded
    @POST("client/1/registclientapptoken")
    Call<String> getBindTokenInfo(@FieldMap Map<String, String> params);
}
