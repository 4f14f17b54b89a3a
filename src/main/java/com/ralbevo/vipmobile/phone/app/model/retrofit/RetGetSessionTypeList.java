/*
 * Retrofit POST whose GreenDayBody is serialised by the Retrofit converter into the request body.
 * It returns SessionTypeInfoData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeInfoData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 每种课程类型的可预约信息
 */
public interface RetGetSessionTypeList {
    @POST("Session/Common/GetSessionTypeList")
    Call<SessionTypeInfoData> getSessionTypeList(@Body GreenDayBody body);
}
