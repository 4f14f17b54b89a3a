// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv.client.rtmp;

import java.util.Map;

public interface INetStream {
    interface IListener {
        void onAsyncError(INetStream stream, String message, Exception e);

        void onIOError(INetStream stream, String message);

        void onMetaData(INetStream stream, Map<String, Object> info);

        void onNetStatus(INetStream stream, Map<String, Object> info);

        void onCuePoint(INetStream stream, Map<String, Object> info);

        void onPlayStatus(INetStream stream, Map<String, Object> info);
    }
}
