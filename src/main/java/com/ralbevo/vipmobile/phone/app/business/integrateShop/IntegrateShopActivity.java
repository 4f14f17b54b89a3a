/*
 * Web screen for the points shop that supplies its start URL and a login cookie carrying the same
 * token. getUrl reads the client serial of the logged-in user, or opens the login screen when
 * nobody is logged in. It then builds the token, stores it as a cookie for the shop host and
 * appends it to the base URL. The token joins the client serial with a due time one hour ahead and
 * passes the result to LegacyTreeCodeUtils.
 */
package com.ralbevo.vipmobile.phone.app.business.integrateShop;

import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralbevo.vipmobile.phone.app.business.login.LoginActivity;
import com.ralbevo.vipmobile.phone.app.business.web.WebActivity;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class IntegrateShopActivity extends WebActivity {
    private static final String TAG = IntegrateShopActivity.class.getSimpleName();
    private static final String URL = "http://www.shop-host.example/aspx/memberpoint/wechat/switch.html?fromwhere=app&LoginInfo=";

    @Override
    protected String getUrl() {
        LogUtils.i(TAG, "getUrl");
        String clientSn = "";
        if (UserUtils.isLogin()) {
            UserInfo.UserInfoData userInfoData = UserUtils.getUserData();
            clientSn = userInfoData.clientSn;
        } else {
            // Starting the login screen does not stop this method; the URL is still built, with
            // clientSn left at its initial value.
            LogUtils.i(TAG, "getUrl go to login page");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("KEY_LOGIN_FLAG_RETURN", true);
            startActivity(intent);
        }
        String token = decodeSn(clientSn);
        // The cookie is written here, inside getUrl, so it is in place before the caller receives
        // the URL.
        setCookie(token);
        return URL + token;
    }

    private void setCookie(String token) {
        // On API 20 and below, CookieSyncManager must be created before its getInstance() is used
        // further down.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("http://www.shop-host.example", getCookie(token));
        // flush() exists from API 21 onward; older versions push the cookie to storage through
        // CookieSyncManager.sync().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private String getCookie (String token) {
        // Yields LoginInfo=<token>, the same name as the query parameter at the end of the base
        // URL.
        return "" + String.format("LoginInfo=%s", token);
    }

    // Builds the login token from the client serial and a due time one hour ahead.
    private String decodeSn(String clientSn) {
        LogUtils.i(TAG, " decodeSn go to login page clientSn ", clientSn);
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());
        GregorianCalendar calDue = new GregorianCalendar();
        // Adding 1 to the hour relies on the calendar's lenient rollover, so 23:40 becomes 00:40
        // of the next day and 14:27 becomes 15:27. Seconds are zeroed, and the format below drops
        // them in any case.
        calDue.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH),currentTime.get(Calendar.HOUR_OF_DAY) + 1, currentTime.get(Calendar.MINUTE), 0);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String tmp = simple.format(calDue.getTime());
        LogUtils.i(TAG, " decodeSn time = ", tmp);
        // The serial and the formatted time are joined with a "|" before being passed to the
        // utility.
        return LegacyTreeCodeUtils.GetTree3Base64Encode(clientSn + "|" + tmp);
    }
}
