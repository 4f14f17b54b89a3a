/*
 * Log helpers for four levels. Each joins its message parts after the tag and prints nothing while
 * TraceLog.LOGFALG is false.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.util.Log;

import com.ralbevo.androidcore.utils.TraceLog;

/**
 * 日志：tag加上依次拼接的各段内容，TraceLog.LOGFALG为false时不输出
 */
public class LogUtils {

    public static void i(String tag, String... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void d(String tag, String... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void w(String tag, String... msgs) {
        print(Log.WARN, tag, msgs);
    }

    public static void e(String tag, String... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    private static void print(int priority, String tag, String... msgs) {
        if (!TraceLog.LOGFALG) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String msg : msgs) {
            builder.append(msg);
        }
        // String.valueOf turns a null tag into "null". A null part is appended as "null", and no
        // parts give an empty message.
        Log.println(priority, String.valueOf(tag), builder.toString());
    }
}
