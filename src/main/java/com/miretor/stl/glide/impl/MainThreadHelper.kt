/*
 * Tells whether the caller is on the main thread, posts work to the main looper and reports
 * whether the app is running in a process other than its default one. Delayed posts are wrapped so
 * their errors are swallowed, and are tagged with the caller's runnable as a token.
 */
package com.miretor.stl.glide.impl

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils

/**
 * Description: Handle main thread
 */
object MainThreadHelper {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * The wrapper is posted with the original runnable as its token, so removeCallbacks can still
     * find it.
     */
    fun postDelayed(runnable: Runnable, delay: Long) {
        val mainRunnable = SafeRunnable(runnable)
        mainHandler.postAtTime(mainRunnable, runnable, SystemClock.uptimeMillis() + delay)
    }

    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
        // Removes the wrapped delayed posts by token; removeCallbacks alone would not match the
        // wrapper.
        mainHandler.removeCallbacksAndMessages(runnable)
    }

    private class SafeRunnable(private val runnable: Runnable) : Runnable {

        override fun run() {
            try {
                runnable.run()
            } catch (ignored: Throwable) {
            }

        }
    }

    /**
     * A process name that can't be found counts as another process.
     */
    fun isOtherProcess(context: Context): Boolean {
        return !TextUtils.equals(getCurrentProcessName(context), context.packageName)
    }

    /**
     * Looks up the current pid among the running app processes reported by ActivityManager;
     * returns null if there is no match.
     */
    private fun getCurrentProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null) {
            for (appProcess in activityManager.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
        }
        return null
    }
}
