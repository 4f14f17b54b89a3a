// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls. There is no
// RTMP server to reach: connect() opens the connection after a moment, on a thread of its own
// (NetConnection.Connect.Success to the listeners); calls are only kept in order (calls), streams and shared
// objects carry nothing.
package com.smaxe.uv.client.rtmp;

import com.smaxe.uv.Responder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetConnection implements INetConnection {
    private final Map<String, Object> configuration = new HashMap<>();
    private final List<IListener> listeners = new ArrayList<>();
    private Object client;

    public Map<String, Object> configuration() {
        return configuration;
    }

    public void objectEncoding(int encoding) {
    }

    public void client(Object client) {
        this.client = client;
    }

    public void addEventListener(IListener listener) {
        listeners.add(listener);
    }

    private volatile boolean connected;

    /** The calls made, "procedure [args]", in order. */
    public final List<String> calls = new ArrayList<>();

    public void connect(String url, Object... args) {
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            connected = true;
            Map<String, Object> info = new HashMap<>();
            info.put("code", "NetConnection.Connect.Success");
            info.put("level", "status");
            for (IListener listener : new ArrayList<>(listeners)) {
                listener.onNetStatus(this, info);
            }
        }, "NetConnection").start();
    }

    public boolean connected() {
        return connected;
    }

    public void call(String procedureName, Responder responder, Object... args) {
        synchronized (calls) {
            calls.add(procedureName + " " + java.util.Arrays.asList(args));
        }
    }

    public void close() {
        connected = false;
    }
}
