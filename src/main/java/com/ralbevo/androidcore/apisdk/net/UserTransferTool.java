/*
 * Keeps the request identity in two places, a static in-memory copy and SharedPreferences, and
 * loads it lazily from preferences on first use. clientSn and token come back as empty strings
 * when nothing is stored. Brand id falls back to a separately saved default. The API token and the
 * language live only in preferences.
 */
package com.ralbevo.androidcore.apisdk.net;

import com.ralbevo.androidcore.utils.SharedPreferencesHelper;

/**
 * 网络层使用的用户标识、GreenDay的APIToken、默认品牌和接口语言，存在SharedPreferences中
 */
public class UserTransferTool {
    private static final String TRANSFER_DATA = "androidcore.TRANSFER_DATA";
    private static final String MOBAPI_LANG = "androidcore.MOBAPI_LANG";
    private static final String API_TOKEN = "androidcore.API_TOKEN";
    private static final String BRAND_ID = "androidcore.BRAND_ID";

    private static UserTransferData transferData;

    /**
     * Updates memory and preferences together, so later getters see the new data without a reload.
     * The language is saved in the same call.
     */
    public static void saveTransferData(UserTransferData data, String mobapiLang) {
        transferData = data;
        SharedPreferencesHelper.saveObject(TRANSFER_DATA, data);
        setMobapiLang(mobapiLang);
    }

    public static UserTransferData getTransferData() {
        // While nothing is stored and getObject returns null, every call reads preferences again.
        if (transferData == null) {
            transferData = SharedPreferencesHelper.getObject(TRANSFER_DATA, UserTransferData.class);
        }
        return transferData;
    }

    public static void saveApiToken(String apiToken) {
        // commit writes synchronously, so the value has been written when this returns.
        SharedPreferencesHelper.getSharedPreferencesEdit().putString(API_TOKEN, apiToken).commit();
    }

    public static String getApiToken() {
        return SharedPreferencesHelper.getSharedPreferences().getString(API_TOKEN, "");
    }

    public static void saveBrandId(String brandId) {
        SharedPreferencesHelper.getSharedPreferencesEdit().putString(BRAND_ID, brandId).commit();
    }

    /**
     * 登录用户的品牌，未登录时为默认品牌
     */
    public static String getBrandId() {
        UserTransferData data = getTransferData();
        return data != null ? data.getBrandId() : SharedPreferencesHelper.getSharedPreferences().getString(BRAND_ID, "");
    }

    public static void setMobapiLang(String mobapiLang) {
        SharedPreferencesHelper.getSharedPreferencesEdit().putString(MOBAPI_LANG, mobapiLang).commit();
    }

    public static String getMobapiLang() {
        return SharedPreferencesHelper.getSharedPreferences().getString(MOBAPI_LANG, "");
    }

    public static String getClientSn() {
        UserTransferData data = getTransferData();
        return data != null && data.getClientSn() != null ? data.getClientSn() : "";
    }

    public static String getGreendayClientSn() {
        return getClientSn();
    }

    public static String getToken() {
        UserTransferData data = getTransferData();
        return data != null && data.getToken() != null ? data.getToken() : "";
    }

    public static String getDeviceId() {
        UserTransferData data = getTransferData();
        // Unlike the other getters this one can return null, which UniverseInterceptor replaces
        // with DeviceInfo.DeviceID.
        return data != null ? data.getDeviceId() : null;
    }

    public static void clear() {
        // Clears only the user data. Language, API token and default brand id remain, so
        // getBrandId then returns the saved default.
        transferData = null;
        SharedPreferencesHelper.getSharedPreferencesEdit().remove(TRANSFER_DATA).commit();
    }
}
