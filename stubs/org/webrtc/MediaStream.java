// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    public void addTrack(AudioTrack track) {
        audioTracks.add(track);
    }

    public void addTrack(VideoTrack track) {
        videoTracks.add(track);
    }
}
