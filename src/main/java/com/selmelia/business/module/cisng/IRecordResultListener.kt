/*
 * Callback contract for a recording session: live volume readings, an error message that may be
 * null, or a ChiovxData score.
 */
package com.selmelia.business.module.cisng

interface IRecordResultListener {
    fun onRealTimeVolume(volume: Double)
    fun onError(errorMsg: String?)
    fun onSuccess(scoreData: ChiovxData)

}
