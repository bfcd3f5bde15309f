/*
 * Writes formatted messages to Android Log under one fixed tag, and only while enabled is true.
 * Every level method funnels through formatMessage, which adds a caller tag and pretty-prints JSON
 * text.
 */
package com.miretor.stl.log

import android.util.Log
import com.miretor.stl.util.StackTraceTags
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Logger {

    @Suppress("ObjectPropertyName")
    companion object {

        private var instance: Logger? = null

        fun getInstance(): Logger {
            if (null == instance) {
                instance = Logger()
            }
            return instance!!
        }
    }

    /**
     * Starts false, so nothing is logged until it is switched on.
     */
    var enabled = false
    private val TAG = "Task"

    fun debug(content: String, vararg args: Any) {
        if (enabled) {
            Log.d(TAG, formatMessage(content, *args))
        }
    }

    fun verbose(content: String, vararg args: Any) {
        if (enabled) {
            Log.v(TAG, formatMessage(content, *args))
        }
    }

    fun warn(content: String, vararg args: Any) {
        if (enabled) {
            Log.w(TAG, formatMessage(content, *args))
        }
    }

    fun logThrowable(throwable: Throwable) {
        if (enabled) {
            // The message becomes the format string, and a null message logs empty text.
            errorWithThrowable(throwable, throwable.message ?: "")
        }
    }

    fun errorWithThrowable(throwable: Throwable, content: String, vararg args: Any) {
        if (enabled) {
            Log.e(TAG, formatMessage(content, *args), throwable)
        }
    }

    fun error(content: String, vararg args: Any) {
        if (enabled) {
            Log.e(TAG, formatMessage(content, *args))
        }
    }

    private fun formatMessage(content: String, vararg args: Any): String {
        val tag: String
        val msg: String
        try {
            val thread = Thread.currentThread()
            val stackTrace = thread.stackTrace
            // Passes the whole current stack and depth 4 to StackTraceTags.getCallerTag to build
            // the prefix.
            tag = StackTraceTags.getCallerTag(stackTrace, 4)

            msg = String.format(content, *args)
        } catch (e: Throwable) {
            // If tagging or String.format fails, for example when "%d" is given a string, the raw
            // content is returned unformatted.
            return content
        }

        try {
            try {
                when {
                    // Text starting with "{" or "[" is parsed and re-indented by 3 spaces on a
                    // line below the tag; a parse failure prints the trace and falls through to
                    // the plain form.
                    msg.startsWith("{") -> return "$tag\n${JSONObject(msg).toString(3)}"
                    msg.startsWith("[") -> return "$tag\n${JSONArray(msg).toString(3)}"
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The tag and the message are joined with no separator.
            return tag + msg

        } catch (throwable: Throwable) {
            return msg
        }

    }
}
