/*
 * Sends a form-encoded POST to the url as passed through HostManager.local and returns the whole
 * response body read as UTF-8; the connection is disconnected on every path.
 */
package com.selmelia.sessionroommodule.Utilities;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helpers.
 */
public class Http {
    /** POSTs the url-encoded form data and returns the response body as UTF-8 text. */
    public static String post(String url, String data) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HostManager.local(url)).openConnection();
        try {
            // Enabling output makes HttpURLConnection send a body, which turns the default GET
            // into a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for 4xx and 5xx statuses, so error responses surface as
            // exceptions rather than as text.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
