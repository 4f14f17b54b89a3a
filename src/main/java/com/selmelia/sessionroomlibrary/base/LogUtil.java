/*
 * Forwards to android.util.Log only while the static DEBUG flag is true; it starts false, and one
 * change applies to every caller.
 */
package com.selmelia.sessionroomlibrary.base;

import android.util.Log;

/**
 * Log lines of the room, written only while DEBUG is on.
 */
public class LogUtil {
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }
}
