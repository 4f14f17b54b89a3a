// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv.client.rtmp;

import java.util.ArrayList;
import java.util.List;

public class SharedObject {
    private final List<Object> listeners = new ArrayList<>();
    private Object client;

    public SharedObject(String name) {
    }

    public void objectEncoding(int encoding) {
    }

    public void addEventListener(Object listener) {
        listeners.add(listener);
    }

    public void removeEventListener(Object listener) {
        listeners.remove(listener);
    }

    public void connect(INetConnection connection, String uri) {
    }

    public void client(Object client) {
        this.client = client;
    }

    public void close() {
    }
}
