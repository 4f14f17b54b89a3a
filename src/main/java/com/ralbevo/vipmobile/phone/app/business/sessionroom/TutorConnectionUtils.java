/*
 * Static host lookups for session connections: a console host and a log-server host chosen by
 * brand id and test flag, and the host part of the API base URL. Nothing is cached, and each call
 * computes its result again.
 */
package com.ralbevo.vipmobile.phone.app.business.sessionroom;

import android.content.Context;
import android.net.Uri;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import com.ralbevo.androidcore.utils.TraceLog;

public class TutorConnectionUtils {

    /**
     * 根据品牌和环境来获取主机名
     * @param testEnv        true是测试，false是正式
     */
    public static String getConsoleHost(int BrandID, boolean testEnv) {
        // Brands 2 and 4 get the same host as every other brand in each environment, so only
        // testEnv changes the result: one host for test, another for production.
        String host = "203.0.113.20";
        if (testEnv) {
            switch (BrandID) {
                case 2:
                case 4:
                    host = "203.0.113.10";
                    break;
                default:
                    host = "203.0.113.10";
                    break;
            }
        } else {
            switch (BrandID) {
                case 2:
                case 4:
                    host = "203.0.113.20";
                    break;
                default:
                    host = "203.0.113.20";
                    break;
            }
        }
        return host;
    }

    /**
     * 取mobapi域名
     */
    public static String getMobapiHost(Context context) {
        // Takes host API entry 1 from HostManager and keeps only the host part of that URL,
        // dropping scheme, port and path; if an exception is thrown the result stays null.
        String host = null;
        try {
            String hostName16 = HostManager.getInstance().getHostApiHost(1);
            Uri uri = Uri.parse(hostName16);
            host = uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TraceLog.d("TutorConnectionUtils getMobapiHost: " + host);
        return host;
    }

    /**
     * 根据品牌和环境来获取指定地区的log server
     *
     * @param testEnv          true：测试 false：正式
     */
    public static String getLogHost(int BrandID, boolean testEnv) {
        // In production, brands 2 and 4 share one log host and all other brands use the default;
        // in test every brand gets the same host.
        String host = "tw.logserver.example";
        if (testEnv) {
            switch (BrandID) {
                case 2:
                case 4:
                    host = "qa.logserver.example";
                    break;
                default:
                    host = "qa.logserver.example";
                    break;
            }
        } else {
            switch (BrandID) {
                case 2:
                case 4:
                    host = "cn.logserver.example";
                    break;
                default:
                    host = "tw.logserver.example";
                    break;
            }
        }
        return host;
    }
}
