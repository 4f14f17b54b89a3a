/*
 * One call when a screen capture ends, carrying where the capture was stored.
 */
package com.selmelia.business.module.screenShots

import android.net.Uri

interface IScreenshotCallBack {
    /** filePath is "" and uri is Uri.EMPTY when nothing was saved. */
    fun onScreenStop(filePath: String?, uri: Uri)
}
