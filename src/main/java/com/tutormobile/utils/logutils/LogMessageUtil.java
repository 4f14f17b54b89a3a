/*
 * Builds one JSON object across putParams calls and prints it at info level through SDKLog, tagged
 * with the caller's simple class name. params is never cleared, so a reused instance repeats its
 * earlier values in later logs.
 */
package com.tutormobile.utils.logutils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tutormobile.utils.SDKLog;

import java.util.Map;

/**
 * Collects named values into one JSON record and writes it to the log under the caller's name.
 */
public class LogMessageUtil {
    private final JsonObject params = new JsonObject();

    /**
     * The context is not used.
     */
    public LogMessageUtil(Context context) {
    }

    /**
     * A repeated key replaces the earlier value, in this and the other putParams overloads.
     */
    public void putParams(String key, String value) {
        params.addProperty(key, value);
    }

    public void putParams(String key, Number value) {
        params.addProperty(key, value);
    }

    public void putParams(String key, boolean value) {
        params.addProperty(key, value);
    }

    public void putParams(String key, Map<String, String> value) {
        // Gson turns the map into a JSON object of string values.
        params.add(key, new Gson().toJsonTree(value));
    }

    public void putParams(String key, JsonObject value) {
        params.add(key, value);
    }

    public void sendLog(Object caller, String type) {
        // Overwrites the type of any earlier send; an anonymous caller class has an empty simple
        // name, so the tag is then empty.
        params.addProperty("type", type);
        SDKLog.i(caller.getClass().getSimpleName(), params.toString());
    }
}
