/*
 * Queues work on the main looper, so it runs later even when posted from the main thread;
 * isMainThread compares loopers.
 */
package com.miretor.stl.http.util

import android.os.Handler
import android.os.Looper

internal object MainThreadExecutor {
    private val mainHandler = Handler(Looper.getMainLooper())

    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    fun runOnMainThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
