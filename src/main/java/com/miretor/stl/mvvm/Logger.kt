/*
 * Sends formatted messages to logcat under the tag pattern, but only after debug output has been
 * switched on.
 */
package com.miretor.stl.mvvm

import android.util.Log

/**
 * 日志管理类
 *
 */
object Logger {

    var isDebugEnabled = false
        private set

    fun setDebugEnabled(debugEnabled: Boolean) {
        isDebugEnabled = debugEnabled
    }

    @JvmStatic
    fun debug(message: String, vararg args: Any) {
        if (isDebugEnabled) {
            // Formatting runs only when debug output is enabled.
            Log.d("pattern", String.format(message, *args))
        }
    }
}
