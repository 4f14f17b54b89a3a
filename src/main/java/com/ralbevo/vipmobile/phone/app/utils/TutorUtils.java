/*
 * Collects app-wide helpers. Brand and server environment are kept as ints in the tutor_setting
 * preferences, and their getters fall back to defaults when nothing was saved. The hotline is
 * picked by the user's client status. The rest covers dialling, contract status checks and a
 * formatter for word definitions.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbevo.vipmobile.phone.app.common.Constans;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.selmelia.business.module.login.UserDataUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * 旧版本沿用的工具：学员状态、品牌、服务器环境、热线、版本等
 */
public class TutorUtils {
    /** 品牌类型：成人品牌 */
    public static final int BRAND_TYPE_ADULT = 100;
    /** 品牌类型：少儿品牌 */
    public static final int BRAND_TYPE_JUNIOR = 101;

    /** 服务器环境：1 stage、2 正式、3 mobresource、4 mobresource test */
    public static final int HOST_TYPE_STAGE = 1;
    public static final int HOST_TYPE_PRODUCTION = 2;

    /** 热线：已购课学员的客服热线、其他用户的咨询热线 */
    public static final String HOT_LINE_SERVICE = "400-800-1234";
    public static final String HOT_LINE_SALES = "400-800-5678";

    private static final String KEY_BRAND_ID = "setting_brand_id";
    private static final String KEY_MOBAPI_HOST_TYPE = "setting_mobapi_host_type";
    private static final String KEY_GREEN_DAY_HOST_TYPE = "setting_green_day_host_type";

    /**
     * 当前用户的学员状态，未登录时为4（Constans.CLIENT_STATUS_NO_REGISTER）
     */
    public static int getClientStatus() {
        return UserDataUtils.getClientStatus();
    }

    public static int getBrandId(Context context) {
        // Without a saved value this is Constans.BRAND_ID_RALBEVO. The value is stored as an int,
        // so it must be written through setBrandId.
        return SharedPreferencesUtils.getData(context, KEY_BRAND_ID, Constans.BRAND_ID_RALBEVO);
    }

    public static void setBrandId(Context context, int brandId) {
        SharedPreferencesUtils.setData(context, KEY_BRAND_ID, brandId);
    }

    public static String getGreenDayBrandId(Context context) {
        // The saved brand id as decimal text, e.g. 5 becomes "5".
        return String.valueOf(getBrandId(context));
    }

    /**
     * 少儿品牌（3、4、33）为101，其他为100
     */
    public static int getBrandIdType(Context context) {
        int brandId = getBrandId(context);
        // Three brand ids count as junior; every other id, including an unknown one, is adult.
        return brandId == Constans.BRAND_ID_TUTOR_JR1 || brandId == Constans.BRAND_ID_TUTOR_JR2 || brandId == MobileApi.BRAND_VIPABCJR
                ? BRAND_TYPE_JUNIOR : BRAND_TYPE_ADULT;
    }

    /**
     * 繁体中文环境为2，其他为1
     */
    public static int getGreenDayLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // Only the country is checked, not the language, so an English locale in HK also gets the
        // traditional Chinese id.
        return "TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)
                ? Constans.LANGUAGE_ZH_TW_ID : Constans.LANGUAGE_ZH_CN_ID;
    }

    public static int getMobapiHostType(Context context) {
        // This is stored apart from the GreenDay type, so the two servers can point at different
        // environments.
        return SharedPreferencesUtils.getData(context, KEY_MOBAPI_HOST_TYPE, HOST_TYPE_PRODUCTION);
    }

    public static void setMobapiHostType(Context context, int type) {
        SharedPreferencesUtils.setData(context, KEY_MOBAPI_HOST_TYPE, type);
    }

    public static int getGreenDayHostType(Context context) {
        return SharedPreferencesUtils.getData(context, KEY_GREEN_DAY_HOST_TYPE, HOST_TYPE_PRODUCTION);
    }

    public static void setGreenDayHostType(Context context, int type) {
        SharedPreferencesUtils.setData(context, KEY_GREEN_DAY_HOST_TYPE, type);
    }

    public static boolean isMobapiStage(Context context) {
        // Only the stage type counts; any other saved value reads as not stage.
        return getMobapiHostType(context) == HOST_TYPE_STAGE;
    }

    public static String getVersion(Context context) {
        return DeviceUtils.getAppVersion(context);
    }

    /**
     * 正式学员、过期学员和未开课学员拨客服热线，其他拨咨询热线
     */
    public static String getHotLine(int clientStatus) {
        // Any other status, including logged out or unknown, gets the sales line.
        return clientStatus == Constans.CLIENT_STATUS_NORMAL_USER || clientStatus == Constans.CLIENT_STATUS_OUT_OF_DUE
                || clientStatus == Constans.CLIENT_STATUS_NOT_START ? HOT_LINE_SERVICE : HOT_LINE_SALES;
    }

    public static void callHotLine(Context context) {
        // The status is read at call time, so the number follows the current login.
        callLine(context, "tel:" + getHotLine(getClientStatus()));
    }

    /**
     * 打开拨号界面，telUrl形如“tel:号码”
     */
    public static void callLine(Context context, String telUrl) {
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device without a dialer logs a warning instead of crashing.
            LogUtils.w("TutorUtils", "no dialer for ", telUrl);
        }
    }

    public static boolean isValidEmailAddress(String email) {
        return CommonUtils.isEmail(email);
    }

    /**
     * 无限次合同（3、4）
     */
    public static boolean isInfiniteProductStatus(int productStatus) {
        // Every other value is not infinite, including 5, which isPackageProductStatus accepts.
        return productStatus == 3 || productStatus == 4;
    }

    /**
     * 套餐合同（5）
     */
    public static boolean isPackageProductStatus(int productStatus) {
        return productStatus == 5;
    }

    /**
     * 按词性合并释义，每个词性一行：“词性:释义;释义;”。例如(n, apple)(v, eat)(n, fruit)得到"n:apple;fruit;\nv:eat;\n"
     */
    public static String removeDuplicate(List<String> speech, List<WorkBookInfo.IDefineBean> items) {
        StringBuilder builder = new StringBuilder();
        // LinkedHashSet drops repeated parts of speech and keeps first-seen order, e.g. n, v, n
        // gives an n line and then a v line.
        for (String sp : new LinkedHashSet<>(speech)) {
            builder.append(sp).append(':');
            for (WorkBookInfo.IDefineBean item : items) {
                // Items with an empty name are skipped, but a part of speech with no named items
                // still gets its bare "n:" line.
                if (TextUtils.equals(sp, item.getSpeech()) && !TextUtils.isEmpty(item.getName())) {
                    // Names are not de-duplicated: the same name listed twice under one part
                    // appears twice.
                    builder.append(item.getName()).append(';');
                }
            }
            builder.append('\n');
        }
        return builder.toString();
    }
}
