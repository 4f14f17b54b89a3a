/*
 * Owns at most one MediaPlayer: start releases any earlier player, prepares the new source in the
 * background and starts playback once it is prepared.
 */
package com.selmelia.sessionroomlibrary.base;

import android.media.MediaPlayer;

/**
 * Plays one sound at a time from a URL or file path; start() replaces what is playing.
 */
public class MediaPlayerManager {
    private MediaPlayer mediaPlayer;

    public void start(String url) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * Also false while the source is still being prepared.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
