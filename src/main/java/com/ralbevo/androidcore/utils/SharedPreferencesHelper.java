/*
 * Keeps one app-private preferences file in a static field and stores arbitrary objects in it as
 * Gson JSON strings. Call init first: every other method dereferences the field and throws
 * NullPointerException while it is null.
 */
package com.ralbevo.androidcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 默认的SharedPreferences；对象以Gson的json字符串保存
 */
public class SharedPreferencesHelper {
    private static final String NAME = "androidcore_preferences";
    private static SharedPreferences sharedPreferences;
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        // The application context is used so the static reference cannot keep an Activity alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static SharedPreferences.Editor getSharedPreferencesEdit() {
        return sharedPreferences.edit();
    }

    /**
     * 保存null时删除该项
     */
    public static void saveObject(String key, Object object) {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(object));
        }
        // commit writes to disk before returning, so it blocks the calling thread.
        editor.commit();
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = sharedPreferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
