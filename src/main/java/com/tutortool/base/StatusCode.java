/*
 * Mutable result holder that HttpConnectTask fills and passes to TaskListener. set writes the code
 * and message and returns the same object, so calls chain, and isSuccess compares only the code
 * with CODE_SUCCESS.
 */
package com.tutortool.base;

import android.content.Context;

/**
 * Result of a task as the listener sees it: the server's status code and message, or a local
 * error code. Kept free of the context so Gson can write it into bug reports.
 */
public class StatusCode {
    public static final int CODE_SUCCESS = 100000;
    public static final int CODE_EXCEPTION = -1;
    public static final int CODE_JSON_PARSER_ERROR = -2;
    public static final int CODE_MISS_USER_INFO = -3;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_TIME_OUT = 408;

    /**
     * A new instance has code 0 and msg null, which isSuccess treats as a failure.
     */
    public int code;
    public String msg;
    /**
     * HttpConnectTask sets this in onPostExecute.
     */
    public int taskId;

    /**
     * The context is not used.
     */
    public StatusCode(Context context) {
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public StatusCode set(int code, String msg) {
        this.code = code;
        this.msg = msg;
        return this;
    }

    public StatusCode success() {
        return set(CODE_SUCCESS, "");
    }

    public StatusCode exception(String msg) {
        return set(CODE_EXCEPTION, msg);
    }

    public StatusCode missUserInfo() {
        return set(CODE_MISS_USER_INFO, "miss user info");
    }
}
