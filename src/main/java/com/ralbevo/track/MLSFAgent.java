/*
 * Holds one global agent that keeps the config, the identified user and brand, and the page named
 * in the latest onCreate. Each lifecycle call or event becomes one info log line under tag MLSF.
 * onResume, onPause and onDestroy reuse that stored page, so with several activities alive they
 * report whichever page was created last.
 */
package com.ralbevo.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ralbevo.track.flat.data.event.data.MLSFConfig;

import java.util.Map;

/**
 * MLSF页面与事件统计：记录当前页面、用户和渠道，每条事件带上它们写入日志
 */
public class MLSFAgent {
    private static final String TAG = "MLSF";
    private static final MLSFAgent instance = new MLSFAgent();

    private MLSFConfig config = new MLSFConfig();
    private String userId;
    private int brandId;
    private String page;

    public static MLSFAgent getInstance() {
        return instance;
    }

    public void init(Application application, MLSFConfig config) {
        // The config must not be null, since record reads config.channel on every call; before
        // init the channel logs as null.
        this.config = config;
    }

    public void identify(Context context, String userId, int brandId) {
        this.userId = userId;
        this.brandId = brandId;
    }

    public void onCreate(Activity activity, String page) {
        this.page = page;
        record(page, "create", null);
    }

    public void onResume(Activity activity) {
        record(page, "resume", activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        record(page, "pause", activity.getClass().getSimpleName());
    }

    public void onDestroy() {
        record(page, "destroy", null);
    }

    public void trackEvent(String page, String category, long value, String label) {
        // E.g. page "home", category "click", value 3 and label "btn" end the line with "page=home
        // click btn=3".
        record(page, category, label + "=" + value);
    }

    public void trackEvent(String page, Map map) {
        record(page, "event", String.valueOf(map));
    }

    private void record(String page, String event, String detail) {
        Log.i(TAG, "channel=" + config.channel + " user=" + userId + " brand=" + brandId
                + " page=" + page + " " + event + (detail == null ? "" : " " + detail));
    }
}
