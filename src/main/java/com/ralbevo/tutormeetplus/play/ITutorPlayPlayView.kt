/*
 * Receives the session-ending events that the presenter posts to the UI thread.
 */
package com.ralbevo.tutormeetplus.play

interface ITutorPlayPlayView {
    fun logout()
    fun kickOff()
    fun sessionEnd()
}
