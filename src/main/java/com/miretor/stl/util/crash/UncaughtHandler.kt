/*
 * Callback that CrashManager hands each uncaught exception and its thread.
 */
package com.miretor.stl.util.crash

interface UncaughtHandler {
    fun uncaughtException(thread: Thread?, t: Throwable?)
}
