/*
 * Checks account input against fixed regular expressions; each check first rejects null and empty
 * text, then requires the whole string to match.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号输入的格式校验
 */
public class CommonUtils {
    /**
     * The part after the last dot must be two or more letters, and only letters, digits and ._%+-
     * may come before the @.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * Only digits may follow the optional leading +, so a number with spaces or hyphens fails.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{6,15}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
    }

    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean isMobileNumb(String text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text).matches();
    }

    /**
     * 电话号码：6到15位数字，可带+
     */
    public static boolean isPhoneNum(String text) {
        return !TextUtils.isEmpty(text) && PHONE.matcher(text).matches();
    }

    /**
     * 密码：6到16位字母或数字
     */
    public static boolean isValidPassword(String text) {
        return !TextUtils.isEmpty(text) && PASSWORD.matcher(text).matches();
    }
}
