/*
 * Builds the address a web page loads from the parent activity's base address plus a query string,
 * and tags the web view's user agent. getUrl first calls parseIntent, which reads the session
 * serial and an int type extra. Type 1 appends a token and fixed parameters from getParameters;
 * type 2 appends one d parameter from getParametersHomeWork. Both tokens URL-decode the stored
 * client serial, join it with a timestamp (and, for type 2, more fields), pass it through
 * LegacyTreeCodeUtils and URL-encode the result. Any other type, or an empty base address, gives
 * an empty string.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.review;

import android.os.Bundle;
import android.text.TextUtils;

import com.obleno.common.TutorSetting;
import com.obleno.common.data.UserInfoData;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class AoShuWebActivity extends WebViewActivity {
    public static final String TAG = AoShuWebActivity.class.getSimpleName();
    private static final String URL_SPILT = "?";
    /**
     * Starts as type 1, and parseIntent also falls back to type 1 when the extra is absent.
     */
    private int urlType = KEY_AOSHU_H5_SUBSCIBE;
    public static final String KEY_AOSHU_H5_TYPE = "KEY_AOSHU_H5_TYPE";
    public static final int KEY_AOSHU_H5_SUBSCIBE = 1;
    public static final int KEY_AOSHU_H5_HOMEWORK = 2;
    public static final String KEY_SN_DATA = "KEY_SN_DATA";
    /**
     * Only used inside the type 2 token, and null when the intent has no such extra.
     */
    private String sessionSn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Runs on every getUrl call, so the fields hold the intent's values only once getUrl has run.
     */
    private void parseIntent() {
        sessionSn = getIntent().getStringExtra(KEY_SN_DATA);
        urlType = getIntent().getIntExtra(KEY_AOSHU_H5_TYPE, KEY_AOSHU_H5_SUBSCIBE);
    }

    @Override
    public void onInitSetting() {
        String UA = " vipabcpad ";
        String ua = webSettings.getUserAgentString();
        String version = "1.0.2";
        // The spaces around the marker keep it apart from the existing agent text and the version,
        // e.g. "...Mobile" becomes "...Mobile vipabcpad 1.0.2".
        ua = ua + UA + version;
        webSettings.setUserAgentString(ua);
    }

    @Override
    protected String getUrl(){
        parseIntent();
        // Stays empty when the base address is empty or the type matches neither constant.
        String url2 = "";
        String url = super.getUrl();
         if(KEY_AOSHU_H5_SUBSCIBE == urlType){
             if (!TextUtils.isEmpty(url)) {
                 // When the URL already contains "?", the parameters are joined with "&" unless the
                 // URL already ends with "?" or "&".
                 if(url.contains(URL_SPILT)){
                     url2 = url + (url.endsWith(URL_SPILT) || url.endsWith("&") ? "" : "&") + getParameters();
                 }else
                     url2 = url + URL_SPILT + getParameters();
             }
         }else if(KEY_AOSHU_H5_HOMEWORK == urlType){
             if (!TextUtils.isEmpty(url)) {
                 // Uses the same joining rule as the type 1 branch, only with the homework query.
                 if(url.contains(URL_SPILT)){
                     url2 = url + (url.endsWith(URL_SPILT) || url.endsWith("&") ? "" : "&") + getParametersHomeWork();
                 }else
                     url2 = url + URL_SPILT + getParametersHomeWork();
             }
         }
         return url2;
    }

    private int getLanguageId() {
        return 1;
    }
    private String getParameters() {
        TutorSetting setting = TutorSetting.getInstance(this);
        UserInfoData userInfoData = setting.getUserInfo();
        String urlDecodeToken = "";

        try {
            // The stored serial is decoded here and the whole token is URL-encoded once at the
            // end, so reserved characters in the encoded output are escaped in the query.
            String clientSn = java.net.URLDecoder.decode(userInfoData.clientSn, "UTF-8");
            LogUtils.d(TAG,"userInfoData.clientSn:"+userInfoData.clientSn);
            String timastmp = CalendarUtils.getyyyyMdhmsstr(this,System.currentTimeMillis(),null);
            String tokentemp = String.format("%s|%s",clientSn,timastmp);
            urlDecodeToken = java.net.URLEncoder.encode(LegacyTreeCodeUtils.GetTree3Base64Encode(tokentemp), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the token stays empty and the query is still built with an empty token
            // value.
            e.printStackTrace();
        }

        // The level is formatted with %d, so getLevel's value is written as a whole number after
        // the fixed parameters.
        String parameter = String.format("token=%s&brand=4&lang=1&selectType=0&reserveType=1&clientLevel=%d", urlDecodeToken, userInfoData.getLevel());
        return parameter;
    }
    private String getParametersHomeWork() {
        LogUtils.d(TAG,"getParametersHomeWork");
        TutorSetting setting = TutorSetting.getInstance(this);
        UserInfoData userInfoData = setting.getUserInfo();
        String urlDecodeToken = "";

        try {
            String clientSn = java.net.URLDecoder.decode(userInfoData.clientSn, "UTF-8");
            LogUtils.d(TAG,"userInfoData.clientSn:"+userInfoData.clientSn);
            String timastmp = CalendarUtils.getyyyyMdhmsstr(this,System.currentTimeMillis(),"yyyy/MM/dd hh:mm:ss");
            // Six pipe-separated fields: brandId|clientSn|sessionSn|ralbevoJrNew|timestamp|1. A
            // null sessionSn is formatted as the text "null".
            String tokentemp = String.format("%s|%s|%s|%s|%s|%s",setting.getBrandId(),clientSn,sessionSn,
                               "ralbevoJrNew",timastmp,"1");
            urlDecodeToken = java.net.URLEncoder.encode(LegacyTreeCodeUtils.GetTree3Base64Encode(tokentemp), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the query becomes just "d=" with nothing after it.
            e.printStackTrace();
        }
        // Type 2 sends a single parameter; every field travels inside the encoded token.
        String parameter = String.format("d=%s",urlDecodeToken);
        return parameter;
    }
}
