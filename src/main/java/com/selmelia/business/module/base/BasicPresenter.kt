/*
 * updateInMainThread queues the runnable on the main looper. It therefore runs after the current
 * main-thread work, even when it is called from the main thread.
 */
package com.selmelia.business.module.base

import android.os.Handler
import android.os.Looper

/**
 * Base of the presenters: a model callback that can post work to the main thread.
 */
abstract class BasicPresenter : IModelCallBack {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun updateInMainThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
