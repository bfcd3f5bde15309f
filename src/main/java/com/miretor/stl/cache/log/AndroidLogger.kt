/*
 * Android Log backend for Logger that formats each message with String.format and writes it under
 * one fixed tag.
 */
package com.miretor.stl.cache.log

import android.util.Log

class AndroidLogger : Logger {
    companion object {
        const val TAG = "stl-cache"
        /**
         * Shared by every instance; setting it false silences both levels.
         */
        var enabled = true
    }

    override fun debug(format: String, vararg args: Any?) {
        if (enabled) Log.d(TAG, String.format(format, *args))
    }

    override fun error(format: String, vararg args: Any?) {
        if (enabled) Log.e(TAG, String.format(format, *args))
    }
}
