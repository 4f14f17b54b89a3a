/*
 * Keeps one UserTransferData in a static field, with a copy in SharedPreferences under
 * USER_DATA_INFO. Saving writes both. Reading loads from preferences only while the field is null.
 * Clearing empties both and then calls CoreManager.clearUserData.
 */
package com.ralbevo.core.databean;

import com.ralbevo.androidcore.apisdk.net.UserTransferData;
import com.ralbevo.androidcore.utils.CoreManager;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;

/**
 * 用于存取用户信息的静态接口
 */
public class UserTransferTool {
    public static final String USER_DATA_INFO = "UserTransferTool.USER_DATA_INFO";
    static UserTransferData gTransferData = null;

    public static void saveTransferData(UserTransferData data) {
        gTransferData = data;
        SharedPreferencesHelper.saveObject(USER_DATA_INFO, data);
    }

    public static UserTransferData getTransferData() {
        // If the stored read also yields null, the field stays null and the next call reads
        // preferences again.
        if (null == gTransferData) {
            gTransferData = SharedPreferencesHelper.getObject(USER_DATA_INFO, UserTransferData.class);
        }
        return gTransferData;
    }

    public static void clear() {
        gTransferData = null;
        // commit writes the removal synchronously before CoreManager.clearUserData runs.
        SharedPreferencesHelper.getSharedPreferencesEdit().remove(USER_DATA_INFO).commit();
        CoreManager.clearUserData();
    }
}
