/*
 * Retrofit service with a single POST that sends an AdvPostBody and parses the reply as
 * ReponseBaseData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.AdvPostBody;
import com.ralbevo.vipmobile.phone.app.data.ReponseBaseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

//签署修改课程协议
public interface RetChangeLessonArgee {
    @POST("System/Config/SetAgreement")
    Call<ReponseBaseData> agreeAdv(@Body AdvPostBody body);
}
