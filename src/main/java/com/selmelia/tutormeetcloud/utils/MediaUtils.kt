/*
 * Plays one audio clip at a time through a single shared MediaPlayer. playMP3 releases any earlier
 * player, creates a new one on the music stream, sets its source and prepares it asynchronously.
 * PlayMp3PreparedListener starts playback when preparation finishes. closeAudioPlayer stops and
 * frees the player.
 */
package com.selmelia.tutormeetcloud.utils

import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer

object MediaUtils {
    /**
     * Shared with PlayMp3PreparedListener, which starts it. It is null when no clip is loaded.
     */
    internal var audioPlayer: MediaPlayer? = null


    /**
     * Any exception during setup is printed and swallowed, so callers receive no error.
     */
    fun playMP3(uri: String?, fd: AssetFileDescriptor? = null) {
        try {
            if (audioPlayer != null) {
                // stop() can throw IllegalStateException in some player states. That exception is
                // ignored so release() still runs.
                try { audioPlayer!!.stop() } catch (e: IllegalStateException) { }
                audioPlayer!!.release()
                audioPlayer = null
            }
            if (audioPlayer == null) {
                audioPlayer = MediaPlayer()
                audioPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            if(fd != null){
                audioPlayer?.setDataSource(fd.fileDescriptor,fd.getStartOffset(), fd.getLength());
            }
            if (uri != null) {
                audioPlayer?.setDataSource(uri)
            }
            audioPlayer!!.prepareAsync()
            audioPlayer!!.setOnPreparedListener( PlayMp3PreparedListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun closeAudioPlayer() {
        if (audioPlayer != null) {
            try { audioPlayer!!.stop() } catch (e: IllegalStateException) { }
            audioPlayer!!.release()
            audioPlayer = null
        }
    }


}
