/*
 * Schedules work on the Android main thread through one shared Handler and reports which process
 * the code runs in. isOtherProcess compares the current process name with the package name, so a
 * null name also counts as another process.
 */
package com.miretor.stl.web.dispatch.support

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.Process
import android.text.TextUtils

object MainThreadHelper {

    /**
     * 获取主线程的handler
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * The task runs inside SafeRunnable, which prints and swallows any throwable, and the original
     * runnable is passed as the token so removeCallbacks can find it.
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postAtTime(SafeRunnable(runnable), runnable, SystemClock.uptimeMillis() + delayMillis)
    }

    /**
     * The first call drops plain posts of this runnable; the second drops delayed ones, whose
     * posted object is a SafeRunnable wrapper matched only by its token.
     */
    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
        mainHandler.removeCallbacksAndMessages(runnable)
    }

    /**
     * 判断当前是否是子进程
     */
    fun isOtherProcess(context: Context): Boolean = !TextUtils.equals(getCurrentProcessName(context), context.packageName)

    /**
     * 获取进程名
     */
    fun getCurrentProcessName(context: Context): String? {
        // Scans running app processes for this pid; null when the service is unavailable or no
        // entry matches.
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null) {
            for (info in manager.runningAppProcesses) {
                if (info.pid == pid) {
                    return info.processName
                }
            }
        }
        return null
    }

    private class SafeRunnable(private val runnable: Runnable) : Runnable {
        override fun run() {
            try {
                runnable.run()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

    }
}
