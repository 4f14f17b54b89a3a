/*
 * Inspects URLs coming from the web view. parseUrl recognizes app links by finding WEB_VIEW_URL in
 * them, stores the calling Activity in a static field and passes the URL to addParams. If the URL
 * mentions "login", addParams opens the login screen and closes that Activity. isTranslate
 * separately maps a URL to a query fragment that flags translation on or off.
 */
package com.ralbevo.vipmobile.phone.app.business.web;

import android.app.Activity;
import android.text.TextUtils;

import com.ralbevo.vipmobile.phone.app.common.Constans;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;

public class ShareWebParseTool {
    private static Activity activity;
    private static int LOGIN = 1;
    private static int UNLOGIN = 0;
    public static final String TRANSLATE = "selvilia://session/comment/TRANSLATE/1";
    public static final String IS_TRANSLATE = "&istranslate=1"; // 显示翻译
    public static final String IS_NOT_TRANSLATE = "&istranslate=0"; // 不显示翻译

    public static boolean parseUrl(Activity activity, String url) {
        boolean isShareType = false;
        if (url.contains(Constans.WEB_VIEW_URL)) {
            // Must be set before addParams runs, because addParams reads this static field and
            // does not take the Activity as an argument.
            ShareWebParseTool.activity = activity;
            ShareWebParseTool.addParams(url);
            isShareType = true;
        }
        return isShareType;
    }

    public static String isTranslate(String url){
        String txt = IS_NOT_TRANSLATE;
        if(TextUtils.isEmpty(url))return txt;
        if(url.toLowerCase().contains(TRANSLATE.toLowerCase())){
            txt = IS_TRANSLATE;
        }
        return txt;
    }


    public static String addParams(String url) {
        if (url.contains("login")) {//跳转到登录页面并关闭当前页面
            ActivityJumpProxy.jumpToLogin(activity);
            activity.finish();
        }
        return url;
    }
}
