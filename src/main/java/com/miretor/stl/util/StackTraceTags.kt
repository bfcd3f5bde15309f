/*
 * Builds a short tag that names the code location at a chosen stack frame. When that frame is
 * unavailable, it falls back to a name based on the current time.
 */
package com.miretor.stl.util

import com.miretor.stl.log.Logger

object StackTraceTags {

    const val AT_SEPARATOR = "@"
    const val COLON_SEPARATOR = ":"

    /**
     * 根据调用栈生成调用位置标记, 调用栈不足时返回基于时间的任务名
     */
    @JvmStatic
    fun getCallerTag(stackTrace: Array<StackTraceElement>?, callerIndex: Int): String = when {
        // Covers a null trace or an index past the end; two such calls within the same millisecond
        // produce identical tags.
        stackTrace == null || stackTrace.size <= callerIndex -> {
            "task-${System.currentTimeMillis()}"
        }
        Logger.getInstance().enabled -> {
            val element = stackTrace[callerIndex]
            buildString {
                append(element.className)
                append(AT_SEPARATOR)
                append(element.methodName)
                append(COLON_SEPARATOR)
                append(element.lineNumber)
            }
        }
        else -> {
            val element = stackTrace[callerIndex]
            buildString {
                append(element.className)
                append(COLON_SEPARATOR)
                append(element.lineNumber)
            }
        }
    }
}
