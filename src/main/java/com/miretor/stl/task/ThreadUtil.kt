/*
 * Main-thread and process helpers for the task package: posting runnables to the main looper,
 * optionally delayed and guarded against exceptions; recording in a ThreadLocal which task a
 * thread is running; and checking whether the current process is the app's main process.
 */
package com.miretor.stl.task

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

object ThreadUtil {
    /**
     * Each thread sees only the key it set itself; a key left set stays visible to later work on
     * the same pooled thread until clearCurrentTask runs.
     */
    private val currentTask: ThreadLocal<TaskKey> = ThreadLocal()
    private val mainHandler = Handler(Looper.getMainLooper())
    fun getCurrentTask(): TaskKey? {
        return currentTask.get()
    }

    fun getMainHandler() = mainHandler

    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun postToMain(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun setCurrentTask(groupName: String, taskName: String) {
        currentTask.set(TaskKey(groupName, taskName))
    }

    fun clearCurrentTask() {
        currentTask.remove()
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        // The wrapper is posted with the original runnable as its token, so
        // removeCallbacksAndMessages(runnable) can find it, while removeCallbacks matches only the
        // unwrapped runnable object.
        mainHandler.postAtTime(SafeRunnable(runnable), runnable, SystemClock.uptimeMillis() + delayMillis)
    }

    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
        mainHandler.removeCallbacksAndMessages(runnable)
    }

    class TaskKey(var groupName: String, var taskName: String)

    private class SafeRunnable(private val runnable: Runnable) : Runnable {
        override fun run() {
            try {
                runnable.run()
            } catch (t: Throwable) {
                Log.e("ThreadUtil", t.message ?: "")
            }
        }
    }

    /**
     * Returns true whenever the current process name differs from the package name, including when
     * no matching process is found.
     */
    fun isOtherProcess(context: Context): Boolean {
        val processName = getProcessName(context)
        val packageName = context.packageName
        return !(TextUtils.equals(processName, packageName))
    }

    private fun getProcessName(context: Context): String? {
        val pid = Process.myPid()
        val mActivityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (mActivityManager != null) {
            for (appProcess in mActivityManager.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
        }
        return null
    }
}
