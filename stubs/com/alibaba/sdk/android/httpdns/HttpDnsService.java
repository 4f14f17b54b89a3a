// Stand-in for the Aliyun HttpDNS SDK (not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {
    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    public void setExpiredIPEnabled(boolean enabled) {
    }

    public void setHTTPSRequestEnabled(boolean enabled) {
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    /**
     * Always an empty array here; HttpDNS returns the host's cached addresses once it has resolved
     * them.
     */
    public String[] getIpsByHostAsync(String host) {
        return new String[0];
    }
}
