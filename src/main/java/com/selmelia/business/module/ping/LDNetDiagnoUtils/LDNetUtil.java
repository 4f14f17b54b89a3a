/*
 * Static helpers that read the Wi-Fi, telephony and connectivity system services and turn their
 * answers into short strings. A missing service gives the fallback value instead of a
 * NullPointerException.
 */
package com.selmelia.business.module.ping.LDNetDiagnoUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network facts for the network check report.
 */
public class LDNetUtil {

    /** Dotted IPv4 address of the Wi-Fi interface; "" when not on Wi-Fi. */
    public static String getLocalIpByWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing service or missing connection info is treated like address 0, which yields "".
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "";
        }
        // The lowest byte is printed first, e.g. 0x0100A8C0 prints as 192.168.0.1. The >>> shift
        // keeps the top byte from turning negative.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }

    /** Name of the SIM operator, e.g. "China Mobile"; "" when unknown. */
    public static String getMobileOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** "WIFI", "MOBILE" (with the subtype name when known) or "NONE". */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String sub = info.getSubtypeName();
        // For example, subtype LTE gives "MOBILE LTE", while a null or empty subtype leaves plain
        // "MOBILE".
        return sub == null || sub.isEmpty() ? "MOBILE" : "MOBILE " + sub;
    }
}
