/*
 * Builds the year-review page URL by appending a token query parameter and a guide flag. The token
 * is brand id, language id and client sn joined with "|", passed through LegacyTreeCodeUtils and
 * then URL-encoded. The guide flag is read from shared preferences under a per-user key and
 * switched off right after it is read, so only the first URL built for a user asks for the guide.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail;

import android.content.Context;

import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class YearReviewUtils {
    /**
     * GUIDE_KEY 年终活动 的 http接口拼接的首次进入的key值
     */
    private static String GUIDE_KEY = "GUIDE_KEY";
    /**
     * IS_GUIDE 1
     */
    private static int IS_GUIDE = 1;
    /**
     * IS_NOT_GUIDE 0
     */
    private static int IS_NOT_GUIDE = 0;
    /**
     * NEW_YEAR_KEY 2
     */
    private static final int NEW_YEAR_KEY = 2;
    /**
     * URL_SPILT ?
     */
    private static final String URL_SPILT = "?";
    /**
     * TAG YearReviewUtils
     */
    private static final String TAG = YearReviewUtils.class.getSimpleName();
    private static String ENTER_TIME_KEY;

    /**
     * url must be non-null. If it already ends with "?", the token is appended directly; otherwise
     * "?" is added first. The guide part always follows after "&", so "a/b" becomes
     * "a/b?token=T&guide=1" on the first call.
     */
    public static String getUrl(Context context, String url) {
        if (url.endsWith(URL_SPILT)) {
            url = url + getParameters(context);
        } else {
            url = url + URL_SPILT + getParameters(context);
        }

        url = url + "&" + getFirstOpen();

        LogUtils.d(TAG, "getUrl = " + url);
        return url;
    }

    private static String getParameters(Context context) {
        String clientSn = UserInfoTool.getInterceptChildClientSn();

        // The joined form is brandId|languageId|clientSn, for example "3|1|S" before encoding.
        String tokentemp = String.format("%s|%s|%s", String.valueOf(UserInfoTool.getBrandId()), getLanguageId(context), clientSn);

        LogUtils.i(TAG, " getParameters time = ", tokentemp);

        String token = LegacyTreeCodeUtils.GetTree3Base64Encode(tokentemp);
        String urlDecodeToken = "";
        // If encoding throws, the parameter becomes "token=" with an empty value.
        try {
            urlDecodeToken = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String parameter = String.format("token=%s", urlDecodeToken);
        LogUtils.i(TAG, " getParameters = ", parameter);
        return parameter;
    }

    private static int getLanguageId(Context context) {
        int languageId = MobileApplication.getInstance().getIGainInfo().getGreenDayLanguage();
        return languageId;
    }

    /**
     * The key is GUIDE_KEY plus the client sn when one exists. The stored value defaults to 1, and
     * setOpen writes 0 right after, so the next call for the same key returns guide=0.
     */
    private static String getFirstOpen() {
        String first = "guide=%d";
        String key = GUIDE_KEY;
        String userSN = UserInfoTool.getInterceptChildClientSn();
        if (userSN != null) {
            key = key + userSN;
        }
        int guide = SharedPreferencesHelper.getSharedPreferences().getInt(key, IS_GUIDE);
        first = String.format(first, guide);
        setOpen(key);
        return first;
    }

    public static void setOpen(String key) {
        // commit writes synchronously, so the flag is stored before getUrl returns.
        SharedPreferencesHelper.getSharedPreferencesEdit().putInt(key, IS_NOT_GUIDE).commit();
    }
}
