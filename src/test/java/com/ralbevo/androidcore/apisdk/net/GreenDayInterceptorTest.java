/*
 * Sends one request through an OkHttpClient carrying GreenDayInterceptor to a MockWebServer and
 * checks both directions. On the request it checks the headers the interceptor adds, chosen by the
 * user state stored in UserTransferTool; on the response it checks the caching headers the
 * interceptor writes.
 */
package com.ralbevo.androidcore.apisdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbevo.androidcore.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GreenDayInterceptorTest {
    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new GreenDayInterceptor()).build();

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts and before any test touches UserTransferTool.
        SharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RecordedRequest send() throws Exception {
        server.enqueue(new MockResponse().setBody("{}").addHeader("Pragma", "no-cache"));
        Response response = client.newCall(new Request.Builder().url(server.url("/x")).build()).execute();
        assertEquals("public, max-age=60", response.header("Cache-Control"));
        assertNull(response.header("Pragma"));
        response.close();
        // Returns the request as the server received it, after the interceptor has added its
        // headers.
        return server.takeRequest();
    }

    @Test
    public void guestRequestCarriesApiTokenButNoClientSn() throws Exception {
        // With only an API token stored, token is sent empty and clientSn is not sent at all.
        UserTransferTool.clear();
        UserTransferTool.saveApiToken("api-token");
        RecordedRequest request = send();
        assertEquals("application/json", request.getHeader("Content-Type"));
        assertEquals("1.0", request.getHeader("version"));
        assertEquals("api-token", request.getHeader("APIToken"));
        assertEquals("", request.getHeader("token"));
        assertNull(request.getHeader("clientSn"));
    }

    @Test
    public void loggedInRequestCarriesUserTokenAndClientSn() throws Exception {
        // The third and fourth arguments come back as the clientSn and token headers.
        UserTransferTool.saveTransferData(new UserTransferData(4, true, "enc-sn", "user-token", 1, "dev", "sn"), "zh-cn");
        RecordedRequest request = send();
        assertEquals("user-token", request.getHeader("token"));
        assertEquals("enc-sn", request.getHeader("clientSn"));
    }
}
