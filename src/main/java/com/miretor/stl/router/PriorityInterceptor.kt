/*
 * Built per route through obtain, since the constructor is private, and started with intercept.
 * proceed walks the executors by index, and each step wraps the caller's callback so that only the
 * last executor's continue reaches it.
 */
package com.miretor.stl.router

import android.content.Context

/**
 * Runs the route's executors (its @Task classes) one after another before the navigation. Each
 * executor continues the chain with onStart, or stops it with onSuccess(message); when the last
 * one continues, the navigation callback's onStart runs.
 */
internal class PriorityInterceptor private constructor(
    private val context: Context,
    private val config: RouteConfig,
    private val executors: List<RouteExecutor>
) {

    companion object {
        /**
         * Null when the route has no executors.
         */
        fun obtain(context: Context, config: RouteConfig): PriorityInterceptor? {
            val classes = config.executorClasses
            if (classes.isNullOrEmpty()) {
                return null
            }
            // A @Task class that is not a RouteExecutor fails this cast with ClassCastException. A
            // Kotlin object is shared across calls; any other class is created afresh.
            val executors = classes.map { RouteUtils.instantiate(it) as RouteExecutor }
            return PriorityInterceptor(context, config, executors)
        }
    }

    fun intercept(callback: NavigationCallback) {
        proceed(0, callback)
    }

    private fun proceed(index: Int, callback: NavigationCallback) {
        if (index >= executors.size) {
            // Reached only after every executor has called onStart, and onFinish follows at once.
            // A stop through onSuccess never calls the caller's onFinish.
            callback.onStart()
            callback.onFinish()
            return
        }
        executors[index].execute(context, config, object : NavigationCallback {
            override fun onStart() {
                proceed(index + 1, callback)
            }

            override fun onSuccess(url: String) {
                callback.onSuccess(url)
            }

            override fun onFinish() {
            }
        })
    }
}
