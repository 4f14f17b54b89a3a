/*
 * Holds an error code and message, either copied from a response status or filled in through
 * setters.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 接口错误码与提示
 */
public class ErrorCode {
    private int code;
    private String msg;
    private boolean notHandlerToken;

    public ErrorCode() {
    }

    public ErrorCode(Entry.Status status) {
        // A null status leaves code 0 and msg null, the same defaults the no-argument constructor
        // gives.
        if (status != null) {
            code = status.getCode();
            msg = status.getMsg();
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isNotHandlerToken() {
        return notHandlerToken;
    }

    public void setNotHandlerToken(boolean notHandlerToken) {
        this.notHandlerToken = notHandlerToken;
    }
}
