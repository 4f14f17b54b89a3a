/*
 * Retrofit service that posts a LearnGoalsBody to LearnTarget/GetLearnTarget and returns the reply
 * as LearnGoalsData.
 */
package com.ralbevo.vipmobile.phone.app.model.center;

import com.ralbevo.androidcore.apisdk.net.NonHandlerError;
import com.ralbevo.vipmobile.phone.app.data.center.LearnGoalsBody;
import com.ralbevo.vipmobile.phone.app.data.center.LearnGoalsData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime, and each call gives back a Call that still has to
 * be executed or enqueued.
 */
public interface RetGetLearnTarget {

    /**
     * @param postBody 获取学习目标的请求体
     */
    @NonHandlerError(true)
    @POST("LearnTarget/GetLearnTarget")
    Call<LearnGoalsData> getLearnTarget(@Body LearnGoalsBody postBody);


}
