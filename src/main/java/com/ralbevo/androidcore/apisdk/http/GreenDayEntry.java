/*
 * Base for GreenDay answers. The field names spell the JSON keys exactly, capitals included, so
 * renaming one stops a name-based mapper such as Gson from filling it.
 */
package com.ralbevo.androidcore.apisdk.http;

import java.io.Serializable;

/**
 * GreenDay接口返回的基类：{"Code":100000,"Message":"","TimeStamp":0,"Data":...}
 */
public class GreenDayEntry implements Serializable {
    protected int Code;
    protected String Message;
    protected long TimeStamp;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
