package com.ralbevo.vipmobile.phone.app.model.net;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.utils.DeviceUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UniverseInterceptor implements Interceptor {
    public UniverseInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String version = DeviceUtils.getAppVersion(MobileApplication.getInstance());
        int brandId = TutorUtils.getBrandId(MobileApplication.getInstance());
        // Platform is always sent as 1.
        int platform = 1;

        // Falls back to the literal "default_deviceid" when no device id has been stored.
        String deviceId = SharedPreferencesUtils.getData(MobileApplication.getInstance(), "setting_deviceid", "default_deviceid");
        String clientSn = "";
        String token = "";
        // When not logged in, the request still carries clientSn and token, as empty strings.
        if (UserUtils.isLogin()) {
            UserInfo.UserInfoData userInfoData = UserUtils.getUserData();
            clientSn = userInfoData.clientSn;
            token = userInfoData.token;
        }

        // 新的请求
        HttpUrl.Builder authorizedUrlBuilder = oldRequest.url()
                .newBuilder()
                .scheme(oldRequest.url().scheme())
                .host(oldRequest.url().host())
                .addQueryParameter("deviceId", deviceId)
                .addQueryParameter("version", version)
                .addQueryParameter("brandId", String.valueOf(brandId))
                .addQueryParameter("platform", String.valueOf(platform))
                .addQueryParameter("clientSn", clientSn)
                .addQueryParameter("token", token)
                .addQueryParameter("lang", SettingUtils.getAPPLanguage(MobileApplication.getInstance()));
        // Method and body are carried across, so only the URL differs from the original request.
        Request newRequest = oldRequest.newBuilder()
                .method(oldRequest.method(), oldRequest.body())
                .url(authorizedUrlBuilder.build())
                .build();
        Response response = chain.proceed(newRequest);
        return response.newBuilder()
                .removeHeader("Pragma")
                .build();
    }
}
