/*
 * Reports whether the active network is connected, getting the connectivity service through the
 * application context.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean checkNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service or no active network both count as offline.
        return info != null && info.isConnected();
    }
}
