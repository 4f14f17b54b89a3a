/*
 * Callback contract for replaying a recording: it reports an error message, which may be null, or
 * that playback finished.
 */
package com.selmelia.business.module.cisng

interface IRePlayRecordListener {
    fun onReplayError(errorMsg: String?)
    fun onReplayFinished()

}
