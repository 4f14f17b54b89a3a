/*
 * A contract for an analytics backend: setup from a context, page start and end, pause, and two
 * event overloads, one with a label and one with a key and varargs values.
 */
package com.ralbevo.core.tracktool;

import android.content.Context;

/**
 * 统计接口
 */
public interface ITrack {
    void initTrack(Context context);

    void onPageEnd(String PageName);

    void onPageStart(String pageName);

    void onPause(Context context);

    void track(Context context, String tagName, String label);

    void track(Context context, String event, String key, String... values);
}
