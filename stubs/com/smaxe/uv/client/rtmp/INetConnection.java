// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv.client.rtmp;

import java.util.Map;

public interface INetConnection {
    interface IListener {
        void onAsyncError(INetConnection connection, String message, Exception e);

        void onIOError(INetConnection connection, String message);

        void onNetStatus(INetConnection connection, Map<String, Object> info);

        void onSecurityError(INetConnection connection, String message);
    }
}
