/*
 * Routes the HTTP layer's debug and error messages through one swappable Logger, dropping them
 * unless logging is enabled and the message is non-null. The settings live in a process-wide
 * singleton, so configure replaces the tag and logger for every caller. The default logger formats
 * with String.format and writes to Android's Log.
 */
package com.miretor.stl.http.logging

import android.util.Log

/**
 * http请求内部使用的日志打印工具类
 */
object HttpLog {

    private var enabled = false
    private var tag = "Http-Log"
    private var logger: Logger = AndroidLogger()

    fun configure(enabled: Boolean, logger: Logger) {
        // Keeps the current tag, which is "Http-Log" unless an earlier configure call changed it.
        configure(enabled, tag, logger)
    }

    fun configure(enabled: Boolean, tag: String, logger: Logger) {
        this.enabled = enabled
        this.tag = tag
        this.logger = logger
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun debug(message: String?, vararg args: Any) {
        if (enabled && message != null) {
            logger.debug(tag, message, *args)
        }
    }

    fun error(message: String?, vararg args: Any) {
        if (enabled && message != null) {
            logger.error(tag, message, *args)
        }
    }

    private class AndroidLogger : Logger {

        override fun debug(tag: String, message: String, vararg args: Any) {
            Log.d(tag, String.format(message, *args))
        }

        override fun error(tag: String, message: String, vararg args: Any) {
            Log.e(tag, String.format(message, *args))
        }
    }
}
