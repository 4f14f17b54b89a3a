/*
 * Lazily builds, once per process, an X509TrustManager backed by the platform's default trust
 * store and a TLS SSLSocketFactory that uses it. Both getters are synchronized on the class, so
 * concurrent first calls still create one instance. getSSLSocketFactory goes through getInstance,
 * so the factory and the returned trust manager share one object.
 */
package com.ralbevo.androidcore.apisdk.net.certificate;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 系统默认的证书校验，以及用它建立的SSLSocketFactory
 */
public class HTTPSTrustManager {
    private static X509TrustManager trustManager;
    private static SSLSocketFactory sslSocketFactory;

    public static synchronized X509TrustManager getInstance() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system's installed CA certificates
                // instead of a custom set.
                factory.init((KeyStore) null);
                trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            } catch (GeneralSecurityException e) {
                // Checked security failures become unchecked; the field stays null, so the next
                // call tries again.
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }

    public static synchronized SSLSocketFactory getSSLSocketFactory() {
        if (sslSocketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{getInstance()}, null);
                sslSocketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return sslSocketFactory;
    }
}
