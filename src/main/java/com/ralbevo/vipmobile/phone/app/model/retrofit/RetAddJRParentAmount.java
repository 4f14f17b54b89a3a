/*
 * Retrofit service that posts an AddJRParentAmountData body and returns
 * AddJRParentAmountDataResult; unlike the oxfordd services, it carries no NonHandlerError
 * annotation.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.AddJRParentAmountData;
import com.ralbevo.vipmobile.phone.app.data.AddJRParentAmountDataResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetAddJRParentAmount {
    @POST("JRParent/Amount/AddJRParentAmount")
    Call<AddJRParentAmountDataResult> addJRParentAmountData(@Body AddJRParentAmountData event);
}
