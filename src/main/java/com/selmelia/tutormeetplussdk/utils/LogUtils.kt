/*
 * Writes both e and d messages at debug level under one fixed tag.
 */
package com.selmelia.tutormeetplussdk.utils

import android.util.Log

object LogUtils {

	private var TAG = "tms_sdk"

	fun e(content: String) {
		Log.d(TAG, content)
	}

	fun d(content: String) {

		Log.d(TAG, content)
	}
}
