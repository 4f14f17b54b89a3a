/*
 * Retrofit service with one POST call: the BookingChangeClassBody is serialized as the request
 * body, and the reply is parsed into BookingChangeClassData.
 */
package com.ralbevo.vipmobile.phone.app.model.oxfordd;

import com.ralbevo.androidcore.apisdk.net.NonHandlerError;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingChangeClassBody;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingChangeClassData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetBookingChangeClass {
    @NonHandlerError(true)
    @POST("OxfordLesson/Booking/ChangeClass")
    Call<BookingChangeClassData> submitBookingChangeClass(@Body BookingChangeClassBody body);
}
