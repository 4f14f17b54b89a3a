/*
 * Runs RetrofitCallBack over real Retrofit calls to a MockWebServer, with GsonBodyConverterFactory
 * parsing the bodies, and checks which callback fires and with what. A success code goes to
 * onTaskDone; a failing server code, an HTTP error or an unreadable body goes to onTaskError,
 * unless the method carries NonHandlerError(true). run polls the main looper so the posted
 * callbacks get to run.
 */
package com.ralbevo.androidcore.apisdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.bugreport.BugReportManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitCallBackTest {

    interface Api {
        /**
         * Both methods use the same path, so the same reply can be read with and without
         * NonHandlerError.
         */
        @GET("data")
        Call<Entry> get();

        @NonHandlerError(true)
        @GET("data")
        Call<Entry> getUnchecked();
    }

    private final MockWebServer server = new MockWebServer();
    private Api api;

    @Before
    public void setUp() throws Exception {
        BugReportManager.getsInstance().initBugReport(RuntimeEnvironment.getApplication(), "test", "", "", "");
        server.start();
        api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonBodyConverterFactory.create())
                .build().create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Object[] run(Call<Entry> call, MockResponse response) throws InterruptedException {
        server.enqueue(response);
        final AtomicReference<Object[]> result = new AtomicReference<>();
        // Each callback records its name and payload, so the assertions can tell which one ran.
        call.enqueue(new RetrofitCallBack<Entry>() {
            @Override
            public void onTaskDone(Call<Entry> call, Response<Entry> response) {
                result.set(new Object[]{"done", response.body()});
            }

            @Override
            public void onTaskError(Call<Entry> call, Entry.Status status) {
                result.set(new Object[]{"error", status});
            }
        });
        // Waits up to 100 rounds of 50 ms, 5 s in all, idling Robolectric's main looper each round
        // so callbacks posted to it run.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if neither callback arrived within that time.
        assertNotNull("no callback", result.get());
        return result.get();
    }

    @Test
    public void mapsServerCodesHttpErrorsAndUnreadableBodies() throws Exception {
        Object[] ok = run(api.get(), new MockResponse().setBody("{\"status\":{\"code\":100000,\"msg\":\"\"},\"data\":{}}"));
        assertEquals("done", ok[0]);
        assertEquals(100000, ((Entry) ok[1]).getStatus().getCode());

        Object[] serverError = run(api.get(), new MockResponse().setBody("{\"status\":{\"code\":100013,\"msg\":\"expired\"},\"data\":{}}"));
        assertEquals("error", serverError[0]);
        assertEquals(100013, ((Entry.Status) serverError[1]).getCode());
        assertEquals("expired", ((Entry.Status) serverError[1]).getMsg());

        // An HTTP 500 reaches onTaskError with the HTTP code itself as the status code.
        Object[] http = run(api.get(), new MockResponse().setResponseCode(500));
        assertEquals(500, ((Entry.Status) http[1]).getCode());

        // A JSON array can't be read as an Entry, so the error carries the JSON parser error code.
        Object[] unreadable = run(api.get(), new MockResponse().setBody("[1,2]"));
        assertEquals(Entry.Status.createJsonParserError().getCode(), ((Entry.Status) unreadable[1]).getCode());
    }

    @Test
    public void nonHandlerErrorHandsTheCodeToTheCaller() throws Exception {
        // The same failing code as above, but onTaskDone receives it and the caller must check the
        // status itself.
        Object[] result = run(api.getUnchecked(), new MockResponse().setBody("{\"status\":{\"code\":100013,\"msg\":\"expired\"},\"data\":{}}"));
        assertEquals("done", result[0]);
        assertEquals(100013, ((Entry) result[1]).getStatus().getCode());
    }
}
