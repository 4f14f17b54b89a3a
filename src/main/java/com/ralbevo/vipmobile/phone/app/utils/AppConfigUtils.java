/*
 * Stores the app configuration object in shared preferences under a key built from its class name,
 * and reads it back. Saving also pushes the object's API token into CoreManager, or an empty token
 * when the object is null.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import com.ralbevo.androidcore.utils.CoreManager;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;

public class AppConfigUtils {

    public static final String VALUE_TRUE       = "1";
    // nomal upgrade
    public static final String UPGRGRADE_STATE_NOMAL       = "0";
    // suggest upgrade
    public static final String UPGRGRADE_STATE_SUGGEST     = "1";
    // Forced upgrade
    public static final String UPGRGRADE_STATE_COMPEL      = "2";

    private static final String TAG = AppConfigUtils.class.getSimpleName();

    static public void saveConfig(AppConfigData.JsonResultBean dataBean) {
        // The key is the bean class's full name, so getConfig has to read with the same key. The
        // save runs before the null check, so a null bean is handed to saveObject too.
        SharedPreferencesHelper.saveObject(AppConfigData.JsonResultBean.class.getName(), dataBean);
        if (dataBean != null) {
            CoreManager.setGreenDayApiToken(dataBean.getAPIToken());
        } else {
            // With no config, the token is reset to empty rather than left at an earlier value.
            CoreManager.setGreenDayApiToken("");
        }
    }

    static public AppConfigData.JsonResultBean getConfig() {
        return SharedPreferencesHelper.getObject(AppConfigData.JsonResultBean.class.getName(),
                AppConfigData.JsonResultBean.class);
    }

    static public AppConfigData.JsonResultBean getConfigByKey(String key) {
        return null;
    }

}
