/*
 * Keeps objects as rows of a JSON array in SharedPreferences, one key per class made of "dao_" and
 * the class name. save appends a row, query reads every row back in saved order, and deleteAll
 * drops the key. Every save reads and rewrites the whole array.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * 本地保存的数据：每个类一张“表”，按保存顺序排列（主键自增，save总是新增一行），以json存在SharedPreferences中
 */
public class DaoUtils {
    private static final String KEY_PREFIX = "dao_";
    private static final DaoUtils INSTANCE = new DaoUtils();
    private static final Gson GSON = new Gson();

    public static DaoUtils getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void save(T data) {
        // The row is filed under the runtime class, so a saved subclass instance is not returned
        // by query on its superclass.
        JsonArray rows = read(data.getClass());
        rows.add(GSON.toJsonTree(data));
        // commit writes synchronously, so the row is on disk when save returns.
        SharedPreferencesHelper.getSharedPreferencesEdit().putString(key(data.getClass()), rows.toString()).commit();
    }

    public synchronized <T> ArrayList<T> query(Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement row : read(clazz)) {
            list.add(GSON.fromJson(row, clazz));
        }
        return list;
    }

    public static synchronized void deleteAll(Class<?> clazz) {
        SharedPreferencesHelper.getSharedPreferencesEdit().remove(key(clazz)).commit();
    }

    private static JsonArray read(Class<?> clazz) {
        String json = SharedPreferencesHelper.getSharedPreferences().getString(key(clazz), null);
        // A missing key yields an empty array, so query returns an empty list, never null.
        return json == null ? new JsonArray() : new JsonParser().parse(json).getAsJsonArray();
    }

    private static String key(Class<?> clazz) {
        return KEY_PREFIX + clazz.getName();
    }
}
