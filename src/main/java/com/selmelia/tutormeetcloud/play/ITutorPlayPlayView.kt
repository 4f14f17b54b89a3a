/*
 * Callbacks a playback screen implements for loading, errors, session-ending events and
 * GIF-with-audio display.
 */
package com.selmelia.tutormeetcloud.play

interface ITutorPlayPlayView {

    fun showLoading()

    fun dismissLoading()

    fun onError(code: String, msg: String)

    fun logout()

    fun kickOff()

    fun sessionEnd()

    fun onGif(imgUrl: String, mp3Url: String)
}
