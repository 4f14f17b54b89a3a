/*
 * Supplies WebActivity with the address of the after-class evaluation page. getUrl first reads the
 * session serial from the intent. A user who is not logged in is sent to LoginActivity with a
 * return flag, and getUrl returns an empty string. For a logged-in user, the configured H5
 * evaluation URL gets a single token parameter. That token is built by joining brand, language id,
 * client serial and session serial with "|", encoding the result with LegacyTreeCodeUtils, then
 * URL-encoding it as UTF-8.
 */
package com.ralbevo.vipmobile.phone.app.business.evaluationAfterClass;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.integrateShop.IntegrateShopActivity;
import com.ralbevo.vipmobile.phone.app.business.login.LoginActivity;
import com.ralbevo.vipmobile.phone.app.business.web.WebActivity;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EvaluationWebActivity extends WebActivity {

    private static final String TAG = IntegrateShopActivity.class.getSimpleName();
    private static final String URL_SPILT = "?";
    private String sessionSn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void parseIntent() {
        sessionSn = getIntent().getStringExtra("KEY_EVALUATION_SN_DATA");
    }

    @Override
    protected String getUrl() {
        // Must run before getParameters, which reads sessionSn from the field.
        parseIntent();
        LogUtils.i(TAG, "getUrl");
        // Stays empty when the user is not logged in or when the config has no evaluation URL.
        String targetUrl = "";

        if (!UserUtils.isLogin()) {
            LogUtils.e(TAG, "getUrl go to login page");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("KEY_LOGIN_FLAG_RETURN", true);
            startActivity(intent);
        } else {
            AppConfigData.JsonResultBean data = AppConfigUtils.getConfig();
            if (data != null && !TextUtils.isEmpty(data.getH5EvaluationURL())) {
                String url = data.getH5EvaluationURL();

                // When the URL already has a query, the parameters are appended after "&" unless
                // the URL already ends with "?" or "&". Otherwise "?" is inserted first.
                if (url.contains(URL_SPILT)) {
                    targetUrl = url + (url.endsWith(URL_SPILT) || url.endsWith("&") ? "" : "&") + getParameters();
                } else {
                    // A URL with no query gets "?" and then the token, e.g. "/eval" becomes
                    // "/eval?token=…".
                    targetUrl = url + URL_SPILT + getParameters();
                }
            }
            LogUtils.i(TAG, " getUrl = ", targetUrl);
        }

        return targetUrl;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.evaluation_text_title);
    }

    /**
     * brandId | languageId | clientSn | sessionSn
     */
    private String getParameters() {
        // Reached only from the logged-in branch of getUrl, where user data is expected to exist.
        UserInfo.UserInfoData loginUser = UserUtils.getUserData();
        String accountSn = loginUser.clientSn;
        // For example, with Japanese selected this yields "brand|3|client|session"; a missing
        // session serial is formatted as the text "null".
        String tokentemp = String.format("%s|%s|%s|%s", TutorUtils.getBrandId(this), getLanguageId(), accountSn, sessionSn);
        LogUtils.i(TAG, " getParameters time = ", tokentemp);

        String token = LegacyTreeCodeUtils.GetTree3Base64Encode(tokentemp);
        String urlDecodeToken = "";
        // UTF-8 is a standard charset, so this is not expected to fail; if it did, the token
        // parameter would be empty.
        try {
            urlDecodeToken = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String parameters = String.format("token=%s", urlDecodeToken);
        LogUtils.i(TAG, " getParameters = ", parameters);

        return parameters;
    }

    /**
     * 1=>'简体中文',
     * 3=>'日本語',
     */
    private int getLanguageId() {
        String language = SettingUtils.getAPPLanguage(this);
        // Any language code other than "zh-cn" and "ja" keeps the default of 1.
        int languageId = 1;

        switch (language) {
            case "zh-cn":
                languageId = 1;
                break;
            case "ja":
                languageId = 3;
                break;
        }

        return languageId;
    }
}
