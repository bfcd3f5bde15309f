/*
 * Sets its own Android thread priority when it starts running, unless the value is 5.
 */
package com.miretor.stl.task

import android.os.Process

class PriorityThread(private val priority: Int, name: String, runnable: Runnable) : Thread(runnable,name) {
    override fun run() {
        val priority = priority
        if (priority != 5) {
            Process.setThreadPriority(priority)
        }
        super.run()
    }
}
