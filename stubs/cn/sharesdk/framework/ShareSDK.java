// Stand-in for ShareSDK (not served by any registry): only the members this app calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /**
     * Does nothing here, unlike ShareSDK, which initializes itself with the app key.
     */
    public static void initSDK(Context context, String appKey) {
    }
}
