/*
 * Shared logger that writes debug-level messages under one tag, and only while isEnabled is true.
 * Every public method passes its template and arguments to formatMessage, which fills them in with
 * String.format, prefixes the calling method, file and line read from the stack trace, and
 * pretty-prints text starting with { or [ as JSON indented by 3. If formatting fails, the plain
 * template or the plain formatted text is logged instead.
 */
package com.miretor.stl.web

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WebLogger {

    private val tag = "lib-web"
    /**
     * Defaults to false, so nothing is logged until a caller turns it on.
     */
    var isEnabled = false

    /**
     * 仅在开启时输出
     */
    fun debug(content: String, vararg args: Any) {
        if (!isEnabled) return
        Log.d(tag, formatMessage(content, *args))
    }

    fun trace(content: String, vararg args: Any) {
        if (!isEnabled) return
        Log.d(tag, formatMessage(content, *args))
    }

    fun print(content: String, vararg args: Any) {
        if (!isEnabled) return
        Log.d(tag, formatMessage(content, *args))
    }

    /**
     * 仅在开启时输出
     */
    fun logException(e: Throwable?) {
        if (isEnabled) {
            // A null throwable logs with an empty message.
            logExceptionWithMessage(e, e?.message ?: "")
        }
    }

    /**
     * 仅在开启时输出
     */
    fun logExceptionWithMessage(e: Throwable?, content: String, vararg args: Any) {
        if (isEnabled) {
            Log.d(tag, formatMessage(content, *args), e)
        }
    }

    fun log(content: String, vararg args: Any) {
        if (isEnabled) {
            Log.d(tag, formatMessage(content, *args))
        }
    }

    // ----------- ----------- 以下是私有方法 ----------- ----------- //

    /**
     * 在消息前加上调用位置, JSON 内容会被格式化输出
     */
    private fun formatMessage(s: String, vararg os: Any): String {
        val caller: String
        val message: String
        try {
            // The stack is captured inside formatMessage, so the reported frame depends on call
            // depth; going through logException adds one frame.
            caller = describeCaller(Thread.currentThread().stackTrace)
            message = String.format(s, *os)
        } catch (e: Throwable) {
            // A template that does not match its arguments is logged raw, with no caller prefix.
            return s
        }
        try {
            try {
                if (message.startsWith("{")) {
                    return caller + ('\n'.toString() + JSONObject(message).toString(3))
                } else if (message.startsWith("[")) {
                    return caller + ('\n'.toString() + JSONArray(message).toString(3))
                }
            } catch (e: JSONException) {
                // Text that only looks like JSON falls through to the plain caller + message
                // output.
                e.printStackTrace()
            }

            return caller + message
        } catch (e: Throwable) {
            return message
        }
    }

    // 取调用日志方法的位置: 方法名(文件名:行号)
    private fun describeCaller(elements: Array<StackTraceElement>?): String {
        val b = StringBuffer()
        // With five or fewer frames the prefix is empty.
        if (elements != null && elements.size > 4) {
            val element = elements[4]
            b.append(element.methodName)
            b.append("(")
            b.append(element.fileName)
            b.append(":")
            b.append(element.lineNumber)
            b.append(")")
        }
        return b.toString()
    }

    // ----------- ----------- 以下是单例部分 ----------- ----------- //
    companion object {
        private var current: WebLogger? = null

        @JvmStatic
        val instance: WebLogger
            get() {
                // Created on first access and reused afterwards, so isEnabled set on instance
                // applies to every caller of instance.
                if (current == null) {
                    current = WebLogger()
                }
                return current ?: throw NullPointerException()
            }
    }
}
