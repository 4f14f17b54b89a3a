/*
 * Wraps one private SharedPreferences file, mobcommon by default. Reads go straight to the stored
 * values, while writes collect in a single editor, made on first use, until saveData commits them
 * together.
 */
package com.tutormobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file. save() collects writes in spEditor; saveData() commits them.
 */
public class SettingConstants {
    private static final String DEFAULT_NAME = "mobcommon";

    protected SharedPreferences sp;
    protected SharedPreferences.Editor spEditor;

    public SettingConstants(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SettingConstants(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String read(String key) {
        return read(key, null);
    }

    public String read(String key, String def) {
        return sp.getString(key, def);
    }

    public int readInteger(String key, int def) {
        return sp.getInt(key, def);
    }

    public long readLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public boolean readBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /**
     * One editor is reused across save calls until saveData clears it, so every pending write
     * lands in the same commit.
     */
    private SharedPreferences.Editor editor() {
        if (spEditor == null) {
            spEditor = sp.edit();
        }
        return spEditor;
    }

    /**
     * Pending values are not visible to read until saveData commits them.
     */
    public void save(String key, String value) {
        editor().putString(key, value);
    }

    public void save(String key, int value) {
        editor().putInt(key, value);
    }

    public void save(String key, long value) {
        editor().putLong(key, value);
    }

    public void save(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    /**
     * True when there was nothing to write or the commit succeeded.
     */
    public boolean saveData() {
        // commit writes synchronously and reports the outcome; the editor is dropped even when the
        // commit fails, so those writes are then lost.
        boolean ok = spEditor == null || spEditor.commit();
        spEditor = null;
        return ok;
    }
}
