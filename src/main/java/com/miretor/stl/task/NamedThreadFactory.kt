/*
 * Thread factory that names threads as the prefix plus a counter starting at 1, such as "io1" and
 * "io2", and forces them to be non-daemon; createThread serves as a subclass hook.
 */
package com.miretor.stl.task

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

open class  NamedThreadFactory(private val namePrefix: String) : ThreadFactory {

    private val counter = AtomicInteger(1)

    open fun createThread(name: String, r: Runnable):Thread {
        return Thread(r, name)
    }

    override fun newThread(r: Runnable):Thread{
        val thread = createThread(namePrefix+counter.getAndIncrement(),r)
        if (thread.isDaemon){
            thread.isDaemon = false
        }
        return thread
    }
}
