/*
 * Declares a Retrofit call that posts a DcgsBody as the request body and yields CustomerTestData.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit.dcgs;

import com.ralbevo.vipmobile.phone.app.data.dcgs.CustomerTestData;
import com.ralbevo.vipmobile.phone.app.data.dcgs.DcgsBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetGetCustomTest {

    @POST("User/Common/CheckCustomerTest")
    Call<CustomerTestData> getCustomDCGS(@Body DcgsBody dcgsBody);
}
