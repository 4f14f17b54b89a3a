/*
 * Joins the varargs into one log line tagged with the caller's simple class name and prefixed with
 * the calling method and line, e.g. "onCreate(42) ". Setting LOGFALG to false silences every
 * level.
 */
package com.ralbevo.androidcore.utils;

import android.util.Log;

/**
 * 日志：以调用处的类名为tag，方法名和行号开头，LOGFALG为false时不输出
 */
public class TraceLog {
    public static boolean LOGFALG = true;

    public static void i(Object... msgs) {
        print(Log.INFO, msgs);
    }

    public static void d(Object... msgs) {
        print(Log.DEBUG, msgs);
    }

    public static void w(Object... msgs) {
        print(Log.WARN, msgs);
    }

    public static void e(Object... msgs) {
        print(Log.ERROR, msgs);
    }

    private static void print(int priority, Object... msgs) {
        if (!LOGFALG) {
            return;
        }
        // Index 2 skips print and the i/d/w/e wrapper, so print must be reached through exactly
        // one wrapper or the wrong frame is reported.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        StringBuilder builder = new StringBuilder()
                .append(caller.getMethodName()).append('(').append(caller.getLineNumber()).append(") ");
        for (Object msg : msgs) {
            builder.append(msg);
        }
        Log.println(priority, className.substring(className.lastIndexOf('.') + 1), builder.toString());
    }
}
