/*
 * Retrofit GET service that fetches session info by serial from a version 2 path and a version 1
 * path.
 */
package com.ralbevo.vipmobile.phone.app.model.retrofit;

import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetSessionInfo {
    /**
     * The two paths differ in version and in letter case, and each is sent exactly as written.
     */
    @GET("session/2/getsessioninfobysessionsn")
    Call<SessionInfoDataV2> getSessionInfoV2(@Query("sessionSn") String sessionSn);

    @GET("session/1/getSessionInfoBySessionSn")
    Call<SessionInfoData> getSessionInfo(@Query("sessionSn") String sessionSn);
}
