/*
 * Retrofit service with a single POST that sends a MathBody to
 * Session/Common/SessionCancelForMaths and parses the reply as MathCancelData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.math;

import com.ralbevo.vipmobile.phone.app.data.math.MathBody;
import com.ralbevo.vipmobile.phone.app.data.math.MathCancelData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetMathSessionCancel {

    @POST("Session/Common/SessionCancelForMaths")
    Call<MathCancelData> cancelClass(@Body MathBody body);

}
