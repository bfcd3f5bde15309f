/*
 * Holds a fixed thread pool for background work and a Handler on the main Looper; init must run
 * before execute or postOnMain is called.
 */
package com.miretor.stl.cache

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TaskExecutor {

    private lateinit var mainHandler: Handler

    private var executor: ExecutorService? = null

    private fun getExecutor(): ExecutorService =
        executor ?: throw NullPointerException("please call Cache.init() first.")

    fun init(threadCount: Int) {
        executor = Executors.newFixedThreadPool(threadCount)
        mainHandler = Handler(Looper.getMainLooper())
    }

    fun execute(runnable: Runnable) {
        getExecutor().execute(runnable)
    }

    /**
     * Before init, this throws, because mainHandler is an unset lateinit.
     */
    fun postOnMain(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
