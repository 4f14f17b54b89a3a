/*
 * Declares the Retrofit call that reports a start event to the track/2/start endpoint, and two
 * protocol type codes.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.TrackStartData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetTrackStart {
    /**
     * 协议类型
     */
    int PROTOCOLTYPE_HTTP = 0;
    /**
     * Interface fields are implicitly public static final, so these are constants shared by every
     * user of the interface.
     */
    int PROTOCOLTYPE_HTTPS = 1;

    /**
     * Each argument becomes a query parameter of the GET request, and the method returns a Call
     * that has not run yet.
     */
    @GET("track/2/start")
    Call<TrackStartData> trackStart(@Query("pkgName") String pkgName,
                                    @Query("marketName") String marketName,
                                    @Query("deviceId") String deviceId,
                                    @Query("platform") int platform,
                                    @Query("tmpl") String tmpl,
                                    @Query("version") String version,
                                    @Query("lang") String lang,
                                    @Query("brandId") int brandId,
                                    @Query("protocolType") int protocolType
    );
}
