// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv.stream.support;

import com.smaxe.io.ByteArray;
import com.smaxe.uv.stream.MediaData;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class MediaDataByteArray extends MediaData {
    private final ByteArray data;

    public MediaDataByteArray(int rtime, long timestamp, ByteArray data) {
        super(rtime, timestamp);
        this.data = data;
    }

    @Override
    public InputStream read() {
        return new ByteArrayInputStream(data.array());
    }
}
