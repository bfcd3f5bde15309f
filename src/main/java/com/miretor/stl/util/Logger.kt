/*
 * A process-wide logger over android.util.Log with one shared tag, which does nothing until init
 * enables it. d and e format with String.format, e takes a trailing Throwable as the stack trace,
 * and print writes long text in pieces.
 */
package com.miretor.stl.util

import android.util.Log

/**
 * 应用日志，init 打开后才输出；消息带参数时按 String.format 格式化
 */
object Logger {

    /**
     * The number of characters in each piece that print writes.
     */
    private const val MAX_LENGTH = 3000

    private var enabled = false
    private var tag = "Logger"

    @JvmStatic
    fun init(enabled: Boolean, tag: String?) {
        this.enabled = enabled
        // A null or empty tag keeps the current one, which is "Logger" at first.
        if (!tag.isNullOrEmpty()) {
            this.tag = tag
        }
    }

    @JvmStatic
    fun isDebug(): Boolean = enabled

    @JvmStatic
    fun isOpen(): Boolean = enabled

    @JvmStatic
    fun d(msg: String?, vararg args: Any?) {
        if (enabled) {
            Log.d(tag, format(msg, args))
        }
    }

    @JvmStatic
    fun debug(msg: String?, vararg args: Any?) {
        d(msg, *args)
    }

    @JvmStatic
    fun v(msg: String?) {
        if (enabled) {
            Log.v(tag, msg ?: "")
        }
    }

    @JvmStatic
    fun info(msg: String?) {
        if (enabled) {
            Log.i(tag, msg ?: "")
        }
    }

    /**
     * A Throwable as the last argument is logged with its stack trace and is not a format
     * argument.
     */
    @JvmStatic
    fun e(msg: String?, vararg args: Any?) {
        if (!enabled) {
            return
        }
        val throwable = args.lastOrNull() as? Throwable
        // e("id %d", 5, ex) formats with 5 alone and passes ex to Log.e. Without a trailing
        // Throwable, every argument is a format argument.
        val formatArgs = if (throwable != null) args.copyOfRange(0, args.size - 1) else args
        Log.e(tag, format(msg, formatArgs), throwable)
    }

    @JvmStatic
    fun error(msg: String?, vararg args: Any?) {
        e(msg, *args)
    }

    @JvmStatic
    fun error(t: Throwable?) {
        if (enabled) {
            Log.e(tag, t?.message ?: "", t)
        }
    }

    @JvmStatic
    fun exception(msg: String?, t: Throwable?) {
        if (enabled) {
            Log.e(tag, msg ?: "", t)
        }
    }

    @JvmStatic
    fun logThrowable(t: Throwable?) {
        error(t)
    }

    /**
     * Long text is written in pieces, because logcat cuts a line at about 4000 characters.
     */
    @JvmStatic
    fun print(msg: String?) {
        if (!enabled || msg == null) {
            return
        }
        var start = 0
        while (start < msg.length) {
            // With 7000 characters the pieces are 0-3000, 3000-6000 and 6000-7000.
            val end = minOf(start + MAX_LENGTH, msg.length)
            Log.d(tag, msg.substring(start, end))
            start = end
        }
    }

    private fun format(msg: String?, args: Array<out Any?>): String {
        if (msg == null) {
            return ""
        }
        if (args.isEmpty()) {
            return msg
        }
        return try {
            String.format(msg, *args)
        } catch (e: Exception) {
            // If the format doesn't fit its arguments, the raw message is logged followed by the
            // arguments joined with commas, so the line is not lost.
            msg + " " + args.joinToString()
        }
    }
}
