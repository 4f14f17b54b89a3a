/*
 * Retrofit POST that sends deviceId and sessionSns as URL-encoded form fields and parses the reply
 * as CancelCourseData. The caller must first serialise the session numbers into one string.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.CancelCourseData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 取消预约的课；sessionSns是课程编号的JSON数组
 */
public interface RetCourseCancel {
    @Headers({"Content-type: application/x-www-form-urlencoded;charset=UTF-8"})
    @FormUrlEncoded
    @POST("session/1/cancel")
    Call<CancelCourseData> cancelCourse(@Field("deviceId") String deviceId,
                                        @Field("sessionSns") String sessionSns);
}
