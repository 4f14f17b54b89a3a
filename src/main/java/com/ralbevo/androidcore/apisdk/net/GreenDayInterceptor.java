package com.ralbevo.androidcore.apisdk.net;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头中加入apiToken、token等信息
 */

public class GreenDayInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String apiToken = UserTransferTool.getApiToken();
        Request.Builder requestBuilder = oldRequest.newBuilder()
                .header("Content-Type", "application/json")
                .header("version", "1.0")
                .header("APIToken", apiToken)
                .header("token",UserTransferTool.getToken());
        if(!TextUtils.isEmpty(UserTransferTool.getGreendayClientSn())){
            requestBuilder.header("clientSn",UserTransferTool.getGreendayClientSn());
        }
        if(!TextUtils.isEmpty(UserTransferTool.getToken())){
            requestBuilder.header("token",UserTransferTool.getToken());
        }
        Request newRequest = requestBuilder.build();
        Response response = chain.proceed(newRequest);

        // An empty string here means the request carried no cache directives of its own.
        String cacheControl = newRequest.cacheControl().toString();
        if (TextUtils.isEmpty(cacheControl)) {
            cacheControl = "public, max-age=60";
        }
        return response.newBuilder()
                .header("Cache-Control", cacheControl)
                .removeHeader("Pragma")
                .build();
    }
}
