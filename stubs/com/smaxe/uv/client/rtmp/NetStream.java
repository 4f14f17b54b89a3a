// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv.client.rtmp;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub play only stores the video, which never gets media, unlike the smaxe client, which
 * streams into it.
 */
public class NetStream implements INetStream {
    private final List<IListener> listeners = new ArrayList<>();
    private Object client;
    private IVideo video;

    public NetStream(INetConnection connection) {
    }

    public void play(IVideo video, Object... args) {
        this.video = video;
    }

    public IVideo getVideo() {
        return video;
    }

    public void receiveAudio(boolean receive) {
    }

    public void receiveVideo(boolean receive) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(double position) {
    }

    public void clearBuffer() {
    }

    public void client(Object client) {
        this.client = client;
    }

    public void addEventListener(IListener listener) {
        listeners.add(listener);
    }

    public void close() {
    }
}
