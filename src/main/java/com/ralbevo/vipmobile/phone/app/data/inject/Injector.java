/*
 * Saves and restores a page object's own String, int, long and boolean fields through a Bundle.
 * save writes each non-null value as a string under a key built from the field name, and onRestore
 * parses it back according to the field's type.
 */
package com.ralbevo.vipmobile.phone.app.data.inject;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 页面重建时保存和恢复页面类自己声明的基本类型与字符串字段
 */
public class Injector {

    public static void save(Object target, Bundle outState) {
        // getDeclaredFields covers only the runtime class, so fields inherited from a superclass
        // are not saved.
        for (Field field : target.getClass().getDeclaredFields()) {
            if (isState(field)) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(target);
                    // Null strings are skipped, so on restore such a field keeps whatever value it
                    // already has.
                    if (value != null) {
                        outState.putString(key(field), String.valueOf(value));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    public static void onRestore(Object target, Bundle savedInstanceState) {
        for (Field field : target.getClass().getDeclaredFields()) {
            String value = savedInstanceState.getString(key(field));
            if (value != null && isState(field)) {
                try {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(target, value);
                    } else if (type == int.class) {
                        field.setInt(target, Integer.parseInt(value));
                    } else if (type == long.class) {
                        field.setLong(target, Long.parseLong(value));
                    } else if (type == boolean.class) {
                        // parseBoolean gives false for anything but "true", ignoring case.
                        field.setBoolean(target, Boolean.parseBoolean(value));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    private static boolean isState(Field field) {
        Class<?> type = field.getType();
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()
                && (type == String.class || type == int.class || type == long.class || type == boolean.class);
    }

    /**
     * A field named title gives the key "injector.title"; names cannot clash because only one
     * class is scanned.
     */
    private static String key(Field field) {
        return "injector." + field.getName();
    }
}
