/*
 * Starts whichever player MediaUtils currently holds once asynchronous preparation completes.
 */
package com.selmelia.tutormeetcloud.utils

import android.media.MediaPlayer

internal object PlayMp3PreparedListener : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        MediaUtils.audioPlayer!!.start()
    }
}
