/*
 * Thread pool that runs submitted tasks as given, without wrapping them, and reports each task to
 * an ExecutionInterceptor on its worker thread just before and just after it runs. Its threads
 * come from PriorityThreadFactory with the given priority.
 */
package com.miretor.stl.task

import java.util.concurrent.BlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.RunnableFuture
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// 支持优先级的线程池
class PriorityPoolExecutor(
    corePoolSize: Int,
    maxPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    priority: Int,
    private val interceptor: ExecutionInterceptor
) : ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        keepAliveTime,
        unit,
        workQueue,
        PriorityThreadFactory("priority-pool-", priority)
) {

    /**
     * The runnable itself is returned as the future, so anything passed to submit must already
     * implement RunnableFuture or this cast fails.
     */
    override fun <T : Any?> newTaskFor(runnable: Runnable, value: T): RunnableFuture<T> {
        return runnable as RunnableFuture<T>
    }

    override fun <T : Any?> newTaskFor(callable: Callable<T>): RunnableFuture<T> {
        return callable as RunnableFuture<T>
    }

    override fun beforeExecute(t: Thread, r: Runnable) {
        interceptor.beforeExecute2(r)
        super.beforeExecute(t, r)
    }

    override fun afterExecute(r: Runnable, t: Throwable?) {
        interceptor.afterExecute2(r, t)
        super.afterExecute(r, t)
    }

    interface ExecutionInterceptor{
        fun beforeExecute2(runnable: Runnable)
        fun afterExecute2(r: Runnable, t: Throwable?)
    }
}
