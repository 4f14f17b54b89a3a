// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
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

    public void connect(String url, Object... args) {
    }

    public boolean connected() {
        return false;
    }

    public void call(String procedureName, Responder responder, Object... args) {
    }

    public void close() {
    }
}
