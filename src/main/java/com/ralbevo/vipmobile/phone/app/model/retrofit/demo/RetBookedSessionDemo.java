/*
 * Retrofit service with one POST to Session/Demo/getBookedDemo that sends a raw Gson JsonObject
 * body and parses the reply as BookedSessionDemo.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.demo;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.data.demo.BookedSessionDemo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetBookedSessionDemo {

    @POST("Session/Demo/getBookedDemo")
    Call<BookedSessionDemo> getBookedSessionDemo(@Body JsonObject body);

}
