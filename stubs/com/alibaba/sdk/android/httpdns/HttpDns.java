// Stand-in for the Aliyun HttpDNS SDK (not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    public static HttpDnsService getService(Context context, String accountId) {
        return new HttpDnsService();
    }
}
