/*
 * Retrofit service for activity lookups and for the consultant comments URL.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.androidcore.apisdk.net.NonHandlerError;
import com.ralbevo.vipmobile.phone.app.data.AdvBody;
import com.ralbevo.vipmobile.phone.app.data.GetActivityData;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.LessonChangeData;
import com.ralbevo.vipmobile.phone.app.data.tutormeetplus.GetConsultantCommentsUrlBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetGetActivity {
    @NonHandlerError(true)
    @POST("System/Adv/GetActivity")
    Call<GetActivityData> getActivity(@Body GreenDayBody body);

    /**
     * Posts to the same path as getActivity, but it sends an AdvBody and parses the reply as
     * LessonChangeData instead.
     */
    @NonHandlerError(true)
    @POST("System/Adv/GetActivity")
    Call<LessonChangeData> getAdvActivity(@Body AdvBody body);

    /**
     * This call uses a different path and has no NonHandlerError annotation, yet its reply is
     * parsed into the same GetActivityData type as getActivity.
     */
    @POST("AfterSession/GetConsultantCommentsUrl")
    Call<GetActivityData> getConsultantCommentsUrl(@Body GetConsultantCommentsUrlBody body);
}
