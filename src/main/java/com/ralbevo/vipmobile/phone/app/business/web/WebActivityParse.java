package com.ralbevo.vipmobile.phone.app.business.web;

import android.app.Activity;
import android.content.Intent;

import com.ralbevo.vipmobile.phone.app.business.login.LoginActivity;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;

public class WebActivityParse {

    private static int LOGIN = 1;
    private static int UNLOGIN = 0;

    private static Activity activity;

    public static boolean parseUrl(BaseActivity ac, String url) {
        boolean jump = false;
        if (url.contains("ralbevo://ralbevo.phone/")) {
            activity = ac;
            jump = true;
            addParams(url);
        }
        return jump;
    }

    /**
     * Depends on parseUrl having set activity. A URL containing "login" opens LoginActivity and
     * finishes the caller. The URL comes back unchanged.
     */
    public static String addParams(String url) {
        if (url.contains("login")) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
        return url;
    }
}
