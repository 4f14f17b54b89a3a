/*
 * Retrofit service with two POST endpoints under Session/Demo: one submits a DemoBookPlan booking,
 * the other fetches plan data for a BookPlanBody; each returns a Call that sends nothing until it
 * is executed or enqueued.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.demo;

import com.ralbevo.vipmobile.phone.app.data.demo.BookDemoSubmitResult;
import com.ralbevo.vipmobile.phone.app.data.demo.BookPlanBody;
import com.ralbevo.vipmobile.phone.app.data.demo.DemoBookPlan;
import com.ralbevo.vipmobile.phone.app.data.demo.DemoPlanData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetBookDemo {

    @POST("Session/Demo/bookDemo")
    Call<BookDemoSubmitResult> submitBookPlan(@Body DemoBookPlan postBody);

    @POST("Session/Demo/getDemoPlan")
    Call<DemoPlanData> getBookPlan(@Body BookPlanBody postBody);

}
