/*
 * Retrofit service that posts a MaterialMp3Post body to OxfordLesson/StudyPlan/GetMaterialMp3 and
 * returns a Call that yields MaterialMp3Data once it is executed or enqueued.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.projectup;

import com.ralbevo.vipmobile.phone.app.data.projectup.MaterialMp3Data;
import com.ralbevo.vipmobile.phone.app.data.projectup.MaterialMp3Post;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetMaterialMp3 {

    @POST("OxfordLesson/StudyPlan/GetMaterialMp3")
    Call<MaterialMp3Data> getMaterialsMp3(@Body MaterialMp3Post body);


}
