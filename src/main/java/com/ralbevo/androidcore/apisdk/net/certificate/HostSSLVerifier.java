/*
 * Accepts a TLS hostname only if it equals one of the listed domains or is a subdomain of one,
 * comparing the hostname in lower case against the lower-case list.
 */
package com.ralbevo.androidcore.apisdk.net.certificate;

import com.ralbevo.androidcore.utils.TraceLog;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class HostSSLVerifier implements HostnameVerifier {
    private static List<String> TRUSTED_HOST_ARRAY = new ArrayList<>();

    static {
        TRUSTED_HOST_ARRAY.add("meetroom.example");
        TRUSTED_HOST_ARRAY.add("learnhub.example");
        TRUSTED_HOST_ARRAY.add("classhub.example");
        TRUSTED_HOST_ARRAY.add("learnhub-jp.example");
        TRUSTED_HOST_ARRAY.add("juniorhub.example");
        TRUSTED_HOST_ARRAY.add("classhub-cn.example");
        TRUSTED_HOST_ARRAY.add("meetroomplus.example");
        TRUSTED_HOST_ARRAY.add("cnmeetroom.example");
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        TraceLog.i(" verify https hostname ",hostname);
        boolean ret = false;
        for(String host : TRUSTED_HOST_ARRAY){
            String name = hostname.toLowerCase();
            // Because of the leading dot in the suffix test, a name that simply has extra letters
            // glued in front of a listed domain does not match. Any name of the form x.<domain>
            // does match.
            if(name.equals(host) || name.endsWith("." + host)){
                ret = true;
            }
        }
        return ret;
    }
}
