/*
 * Keeps one process-wide wrapper around the track_preferences file, built from the first caller's
 * application context. A Boolean is stored as a boolean; any other value is stored as a string.
 */
package com.ralbevo.track.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计模块的SharedPreferences，布尔值之外按字符串读写
 */
public class TSharedPreferencesUtils {
    private static TSharedPreferencesUtils instance;
    private final SharedPreferences sp;

    private TSharedPreferencesUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("track_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized TSharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TSharedPreferencesUtils(context);
        }
        return instance;
    }

    public Object getData(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        // A non-Boolean default is cast to String, so an Integer default throws
        // ClassCastException; a null default returns null for a missing key.
        return sp.getString(key, (String) defValue);
    }

    public void setData(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // String.valueOf stores null as the text "null" and 5 as "5", which must be read back
            // with a String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
