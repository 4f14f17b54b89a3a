/*
 * Reads and writes values in the private "tutor_setting" preferences file. The instance methods
 * handle strings, and the static overloads build a wrapper on each call for string, boolean and
 * int values.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（“tutor_setting”）的读写
 */
public class SharedPreferencesUtils {
    private static final String NAME = "tutor_setting";

    private final SharedPreferences sharedPreferences;

    private SharedPreferencesUtils(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        // A new wrapper is built on every call; none is cached here.
        return new SharedPreferencesUtils(context);
    }

    public void setData(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getData(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static void setData(Context context, String key, String value) {
        getInstance(context).setData(key, value);
    }

    public static void setData(Context context, String key, boolean value) {
        getInstance(context).sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void setData(Context context, String key, int value) {
        getInstance(context).sharedPreferences.edit().putInt(key, value).apply();
    }

    public static String getData(Context context, String key, String defValue) {
        return getInstance(context).getData(key, defValue);
    }

    public static boolean getData(Context context, String key, boolean defValue) {
        // A key stored with another type makes the typed getters throw ClassCastException, so each
        // key must keep one type.
        return getInstance(context).sharedPreferences.getBoolean(key, defValue);
    }

    public static int getData(Context context, String key, int defValue) {
        return getInstance(context).sharedPreferences.getInt(key, defValue);
    }
}
