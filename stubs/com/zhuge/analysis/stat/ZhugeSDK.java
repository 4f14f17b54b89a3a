// Stand-in for the Zhuge analytics SDK (not served by any registry): only the members this app calls.
package com.zhuge.analysis.stat;

import android.content.Context;
import java.util.HashMap;
import org.json.JSONObject;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void setUploadURL(String url) {
    }

    public void init(Context context) {
    }

    public void init(Context context, String appKey, String channel) {
    }

    public void flush(Context context) {
    }

    /**
     * Tracking does nothing here, so no event is recorded or uploaded, unlike the Zhuge SDK.
     */
    public void track(Context context, String eventName, JSONObject properties) {
    }

    public void track(Context context, String eventName, HashMap<String, Object> properties) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }
}
