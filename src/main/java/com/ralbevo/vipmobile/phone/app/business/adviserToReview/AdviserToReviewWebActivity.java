/*
 * Opens the adviser evaluation page in a web view. When the user is logged in, it takes the page
 * address from app config and appends a token query parameter built from the brand id, the user's
 * client number and an evaluation number passed in the intent. When the user is not logged in, it
 * starts the login screen instead and gives the web view an empty address.
 */
package com.ralbevo.vipmobile.phone.app.business.adviserToReview;

import android.content.Intent;
import android.text.TextUtils;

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

public class AdviserToReviewWebActivity extends WebActivity {

    private static final String URL_SPILT= "?";
    private static final String TAG = AdviserToReviewWebActivity.class.getSimpleName();
    /**
     * Evaluation number from the launching intent; it is read again on every getUrl call and used
     * as the last token field.
     */
    private String sessionSn;

    private void parseIntent() {
        final Intent intent = getIntent();
        sessionSn = intent.getStringExtra("KEY_EVALUATION_SN_DATA");
    }

    @Override
    protected String getUrl() {
        // Must run before getParameters, which reads sessionSn.
        parseIntent();
        LogUtils.d(TAG, "getUrl");
        if (!UserUtils.isLogin()) {
            LogUtils.d(TAG, "getUrl go to login page");
             /*跳转到登录界面*/
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("KEY_LOGIN_FLAG_RETURN", true);
            startActivity(intent);
            // The login screen is started with a return flag, and this page gets an empty address.
            return "";
        }
        AppConfigData.JsonResultBean appConfigData = AppConfigUtils.getConfig();
        // Stays empty when config is missing or has no evaluation address, so no parameters are
        // added.
        String url = "";
        if (appConfigData != null && !TextUtils.isEmpty(appConfigData.getH5ConsultantEvaURL())) {
            url = appConfigData.getH5ConsultantEvaURL();
            // The parameters go after "&" when the URL already holds "?" (unless it already ends
            // with "?" or "&"); otherwise "?" is added first.
            if (url.contains(URL_SPILT)) {
                url = url + (url.endsWith(URL_SPILT) || url.endsWith("&") ? "" : "&") + getParameters();
            } else {
                url = url + URL_SPILT + getParameters();
            }
        }

        LogUtils.d(TAG, " getUrl = ", url);
        return url;
    }

    private String getParameters() {

        UserInfo.UserInfoData userInfoData = UserUtils.getUserData();
        String clientSn = userInfoData.clientSn;

        // Joins four fields with pipes, and the second is always empty; e.g. brand "2", client
        // "100" and session "abc" give "2||100|abc". A null sessionSn is formatted as the text
        // "null".
        String tokentemp = String.format("%s|%s|%s|%s",
                TutorUtils.getBrandId(this), "", clientSn, sessionSn);
        LogUtils.i(TAG, " getParameters time = ", tokentemp);
        String token = LegacyTreeCodeUtils.GetTree3Base64Encode(tokentemp);
        // If encoding throws, the parameter string is just "token=".
        String urlDecodeToken = "";
        try {
            urlDecodeToken = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String parameters = String.format("token=%s", urlDecodeToken);

        LogUtils.i(TAG, " getParameters = ", parameters);
        return parameters;
    }
}
