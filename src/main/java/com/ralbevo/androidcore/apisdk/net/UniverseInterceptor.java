package com.ralbevo.androidcore.apisdk.net;

import android.text.TextUtils;

import com.ralbevo.androidcore.utils.DeviceInfo;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * mobapi请求的公共参数：deviceId、version、brandId、platform、clientSn、token、lang
 */
public class UniverseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String deviceId = UserTransferTool.getDeviceId();
        // A null or empty stored deviceId falls back to DeviceInfo.DeviceID. addQueryParameter
        // appends, so a URL that already carries one of these names ends up with both values.
        HttpUrl url = oldRequest.url().newBuilder()
                .addQueryParameter("deviceId", TextUtils.isEmpty(deviceId) ? DeviceInfo.DeviceID : deviceId)
                .addQueryParameter("version", DeviceInfo.VersionName)
                .addQueryParameter("brandId", UserTransferTool.getBrandId())
                .addQueryParameter("platform", "1")
                .addQueryParameter("clientSn", UserTransferTool.getClientSn())
                .addQueryParameter("token", UserTransferTool.getToken())
                .addQueryParameter("lang", UserTransferTool.getMobapiLang())
                .build();
        Response response = chain.proceed(oldRequest.newBuilder().url(url).build());
        return response.newBuilder()
                .removeHeader("Pragma")
                .build();
    }
}
