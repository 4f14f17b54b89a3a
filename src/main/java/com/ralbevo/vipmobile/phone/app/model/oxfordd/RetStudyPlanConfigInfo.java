/*
 * Retrofit service that posts a StudyPlanBody and parses the reply as StudyPlanConfig; the path
 * has no leading slash, so it resolves under the base URL's path.
 */
package com.ralbevo.vipmobile.phone.app.model.oxfordd;

import com.ralbevo.androidcore.apisdk.net.NonHandlerError;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.StudyPlanBody;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.StudyPlanConfig;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetStudyPlanConfigInfo {
    @NonHandlerError(true)
    @POST("OxfordLesson/StudyPlan/StudyPlanConfigInfo")
    Call<StudyPlanConfig> getStudyPlanInfo(@Body StudyPlanBody body);
}
