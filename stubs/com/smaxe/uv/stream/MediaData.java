// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv.stream;

import java.io.IOException;
import java.io.InputStream;

public abstract class MediaData {
    public final int rtime;
    public final long timestamp;

    protected MediaData(int rtime, long timestamp) {
        this.rtime = rtime;
        this.timestamp = timestamp;
    }

    public abstract InputStream read() throws IOException;
}
