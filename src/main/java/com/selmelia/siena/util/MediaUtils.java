/*
 * Plays one audio URL at a time through a single static MediaPlayer. Each playMP3 call stops and
 * releases the previous player, then builds a new one on the music stream, prepares it
 * synchronously and starts it. Any failure is printed and swallowed.
 */
package com.selmelia.siena.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class MediaUtils {
    private static MediaPlayer audioPlayer;

    public static void playMP3(String url){

        try{
            if (audioPlayer != null) {
                try { audioPlayer.stop(); } catch (IllegalStateException ignored) { }
                audioPlayer.release();
                audioPlayer = null;
            }
            if (audioPlayer == null){
                audioPlayer = new MediaPlayer();
                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            audioPlayer.setDataSource(url);
            // prepare() blocks the calling thread until the source is ready to play.
            audioPlayer.prepare();
            audioPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeAudioPlayer(){
        // Only stops playback; the player stays allocated until the next playMP3 releases it.
        if (audioPlayer != null) audioPlayer.stop();
    }


}
