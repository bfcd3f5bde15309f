/*
 * Passes every uncaught exception to the registered callbacks, then to whatever default handler
 * was set before. The first addHandler call installs the single shared instance as the
 * process-wide default handler and remembers the previous one; later calls only append. Handlers
 * run in the order they were added, and one that throws is skipped so the rest still run.
 */
package com.miretor.stl.util.crash

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 全局未捕获异常：依次交给已添加的 handler，再交给原来的默认 handler
 */
class CrashManager private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private var instance: CrashManager? = null

        @JvmStatic
        fun getInstance(): CrashManager {
            if (instance == null) {
                instance = CrashManager()
            }
            return instance!!
        }
    }

    /**
     * Copy-on-write, so the crash loop walks a snapshot even if a handler is added at the same
     * time.
     */
    private val handlers = CopyOnWriteArrayList<UncaughtHandler>()
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var installed = false

    /**
     * The first handler added installs this manager as the default handler.
     */
    fun addHandler(handler: UncaughtHandler) {
        handlers.add(handler)
        if (!installed) {
            installed = true
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        for (handler in handlers) {
            try {
                handler.uncaughtException(thread, throwable)
            } catch (ignored: Throwable) {
            }
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
