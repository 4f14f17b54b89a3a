/*
 * Opens the evaluation web page for a class session inside the shared web-view screen. getUrl
 * first reads the session serial and the Oxford flag from the intent. A logged-out user is sent to
 * login and gets an empty URL; otherwise the query built by getParameters is appended to the
 * evaluation URL from app config. That query carries one URL-encoded token made from brand id,
 * language id, client serial and session serial.
 */
package com.ralbevo.vipmobile.phone.app.business.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EvaluationWebActivity extends CommonWebViewActivity {
    private String sessionSn;
    private boolean isOxfordV2 = false;
    private final static String URL_SPILT = "?";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitleText(getString(R.string.evaluation_text_title));
        toolbar.setIsVisibilityBack(true);
    }

    private void parseIntent() {
        sessionSn = getIntent().getStringExtra("KEY_EVALUATION_SN_DATA");
        isOxfordV2 = getIntent().getBooleanExtra("KEY_EVALUATION_IS_OXFORD", false);
    }

    @Override
    protected String getUrl() {
        // Extras are read here so that sessionSn and isOxfordV2 are set before getParameters reads
        // them.
        parseIntent();
        TraceLog.d();
        String targetUrl = "";
        if (!UserInfoTool.isLogin()) {
            //重新登录
            TraceLog.d("getUrl go to login page");
            ActivityJumpProxy.jumpToLogin(this);
        } else {
            AppConfigData.JsonResultBean appConfig = AppConfigUtils.getConfig();
            if (appConfig != null && !TextUtils.isEmpty(appConfig.getH5EvaluationURL())) {
                String url = appConfig.getH5EvaluationURL();
                // Joins without doubling separators: 'a/eval?x=1' gets '&token=…', while 'a/eval?'
                // and 'a/eval?x=1&' take the query directly. If config or its URL is missing,
                // targetUrl stays empty.
                if (url.contains(URL_SPILT)) {
                    targetUrl = url + (url.endsWith(URL_SPILT) || url.endsWith("&") ? "" : "&") + getParameters();
                } else {
                    // A URL with no query yet, such as 'a/eval', gets '?token=…'.
                    targetUrl = url + URL_SPILT + getParameters();
                }
            }
            TraceLog.d(" getUrl = " + targetUrl);
        }
        return targetUrl;
    }

    private String getParameters() {
        String clientSn = UserInfoTool.getEncrptyClientSn();
        // Fields are joined with '|': brand 3, language 2, client 'c' and session 's' give
        // '3|2|c|s'. A missing session extra appears as 'null'.
        String tokentemp = String.format("%s|%s|%s|%s", String.valueOf(UserInfoTool.getBrandId()), getLanguageId(), clientSn, sessionSn);
        TraceLog.d(" getParameters time = " + tokentemp);
        String token = LegacyTreeCodeUtils.GetTree3Base64Encode(tokentemp);
        String urlDecodeToken = "";
        try {
            // URLEncoder escapes characters such as '+', '/' and '=' so the token stays one query
            // value. On failure the value stays empty, giving 'token='.
            urlDecodeToken = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String s;
        if (isOxfordV2) {
            // The flag is appended only when true, giving 'token=…&Oxford=true'.
            s = String.format("token=%s", urlDecodeToken) + String.format("&Oxford=%s", isOxfordV2);
        } else {
            s = String.format("token=%s", urlDecodeToken);
        }
        TraceLog.d(" getParameters = " + s);
        return s;
    }

    private int getLanguageId() {
        int langId = MobileApplication.getInstance().getIGainInfo().getGreenDayLanguage();
        return langId;
    }
}
