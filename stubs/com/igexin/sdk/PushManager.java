// Stand-in for the Getui push SDK (not served by any registry): only the members this app calls.
// initialize gives this install its client id (kept in the app's preferences, as the SDK keeps the one its cloud
// assigns); registerPushIntentService hands it to the app's intent service on the main thread. Messages come from the
// stand-in of the Getui cloud on the machine that the host setting (system property vipmobile.apiHost) names: it is
// asked every second for the messages waiting for this client id (GET getui/messages?cid=...), and each one is handed
// to the intent service as a pass-through message. Without the host setting, or once the cloud can't be reached, no
// message arrives.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String CLOUD = System.getProperty("vipmobile.apiHost");

    private volatile Context context;
    private volatile String clientId;
    private volatile GTIntentService service;
    private Thread connection;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * userServiceClass is ignored here, unlike Getui's initialize, which starts that push service;
     * this only loads or creates the client id.
     */
    public void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", clientId).apply();
        }
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        try {
            // The service is created by reflection, not started by Android, so it has no base
            // context and gets no onCreate; Context calls on the service itself fail, and its
            // callbacks must use the context passed to them.
            service = (GTIntentService) intentServiceClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        GTIntentService target = service;
        Context app = this.context;
        String cid = clientId;
        new Handler(Looper.getMainLooper()).post(() -> target.onReceiveClientId(app, cid));
        connect();
    }

    /**
     * Always false here and nothing is sent, whereas Getui's reports whether the feedback went
     * out.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    private synchronized void connect() {
        if (CLOUD != null && (connection == null || !connection.isAlive())) {
            connection = new Thread(this::receive, "getui-stand-in");
            connection.setDaemon(true);
            connection.start();
        }
    }

    private void receive() {
        while (true) {
            try {
                Thread.sleep(1000);
                JSONArray messages = new JSONArray(get(CLOUD + "getui/messages?cid=" + clientId));
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    GTIntentService target = service;
                    Context app = context;
                    GTTransmitMessage message = new GTTransmitMessage(null, m.getString("taskId"), m.getString("messageId"),
                            m.getString("payload").getBytes(StandardCharsets.UTF_8), app.getPackageName(), clientId);
                    new Handler(Looper.getMainLooper()).post(() -> target.onReceiveMessageData(app, message));
                }
            } catch (InterruptedException | IOException | JSONException e) {
                return;
            }
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
