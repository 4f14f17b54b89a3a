// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv.client.rtmp;

import com.smaxe.uv.stream.MediaData;

public interface IVideo {
    double bufferLength();

    long bytesLoaded();

    long bytesTotal();

    void clear();

    void clearPlayBuffer();

    double fps();

    double liveDelay();

    void reset();

    double time();

    void onAudioData(MediaData data);

    void onVideoData(MediaData data);

    void onFlvData(MediaData data);

    void onCuePoint(Object data);

    void onMetaData(Object data);

    void onSetDataFrame(String type, Object data);
}
