/*
 * Creates named non-daemon threads at normal priority, each logging uncaught exceptions through
 * WebLogger.
 */
package com.miretor.stl.web.inject.thread

import com.miretor.stl.web.WebLogger
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class TaskThreadFactory : ThreadFactory {
    private val threadNumber: AtomicInteger = AtomicInteger(1)
    private val group: ThreadGroup
    private val namePrefix: String

    init {
        val s = System.getSecurityManager()
        group = if (null != s) { s.threadGroup } else { Thread.currentThread().threadGroup }
        // The companion counter numbers each factory, so the first factory's threads are named
        // "WEB task pool No.1, thread No.1", then "thread No.2", and so on.
        namePrefix = "WEB task pool No." + threadCount.andIncrement.toString() + ", thread No."
    }

    override fun newThread(r: Runnable): Thread {
        val threadName = namePrefix + threadNumber.andIncrement.toString()
        (WebLogger.instance).debug("Thread production, name is [$threadName]")
        val t = Thread(group, r, threadName, 0)
        // A new thread inherits daemon status and priority from the thread that creates it, so
        // both are reset here.
        if (t.isDaemon) { t.isDaemon = false }
        if (t.priority != Thread.NORM_PRIORITY) { t.priority = Thread.NORM_PRIORITY }
        t.uncaughtExceptionHandler = UncaughtHandler(t)
        return t
    }

    companion object {
        private val threadCount = AtomicInteger(1)
    }

    /**
     * Logs the stored thread's name and the exception message only, without the stack trace.
     */
    private class UncaughtHandler(private val thread: Thread) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            (WebLogger.instance).debug("Running task appeared exception! Thread ["
                    + thread.name + "], because [" + e.message + "]")
        }
    }
}
