/*
 * Static helpers over the default SettingConstants file; each call opens the preferences afresh,
 * and setData commits at once. getAPPLanguage takes the app language from the stored setting or
 * the system locale, and isCN tests it for Chinese.
 */
package com.tutormobile.utils.sharedpreference;

import android.content.Context;
import android.text.TextUtils;

import com.tutormobile.utils.SettingConstants;

import java.util.Locale;

public class SettingUtils {
    private static final String SETTING_LANGUAGE = "SETTING_LANGUAGE";

    public static String getData(Context context, String key, String def) {
        return new SettingConstants(context).read(key, def);
    }

    public static void setData(Context context, String key, String value) {
        SettingConstants setting = new SettingConstants(context);
        setting.save(key, value);
        setting.saveData();
    }

    /**
     * The language the user chose; with none stored (or "SYSTEM"), "ja" on a Japanese system and
     * "zh" otherwise, as TutorMobileUtils.updateLanguage picks it.
     */
    public static String getAPPLanguage(Context context) {
        String language = getData(context, SETTING_LANGUAGE, "");
        if (TextUtils.isEmpty(language) || "SYSTEM".equals(language)) {
            // The language code of Locale.CHINA is zh.
            language = "ja".equals(Locale.getDefault().getLanguage()) ? "ja" : Locale.CHINA.getLanguage();
        }
        return language;
    }

    public static boolean isCN(Context context) {
        // Any stored value starting with zh counts, such as zh-TW; a stored en gives false.
        return getAPPLanguage(context).startsWith("zh");
    }
}
