/*
 * Retrofit service that posts a BookingTimeBody to the booking-time path and parses the reply into
 * BookingTime; each returned Call runs only once, so a retry needs clone().
 */
package com.ralbevo.vipmobile.phone.app.model.oxfordd;

import com.ralbevo.androidcore.apisdk.net.NonHandlerError;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingTime;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingTimeBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetBookingTime {
    @NonHandlerError(true)
    @POST("OxfordLesson/Booking/GetBookingTime")
    Call<BookingTime> getBookingTime(@Body BookingTimeBody body);
}
