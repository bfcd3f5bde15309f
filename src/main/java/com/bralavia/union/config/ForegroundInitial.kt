/*
 * Tracks whether the app is in the foreground and reacts when that changes. shoot first
 * initialises AppForegroundStateManager with the application and then adds a listener. Of the four
 * states, only the two IMMEDIATELY states call onAppForeground or onAppBackground; the other two
 * only log. When the app exits, memory caches are cleared. isAppTaskRunning asks ActivityManager
 * for the running tasks and lets onAppForeground skip its work while the splash screen opens a
 * fresh task.
 */
package com.bralavia.union.config

import android.app.ActivityManager
import android.content.Context
import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.miretor.stl.util.lifecycle.AppForegroundStateManager
import com.miretor.stl.util.lifecycle.AppForegroundStateManager.AppForegroundState
import com.miretor.stl.util.thread.ThreadUtils
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.cache.CacheManager

@AutoBowArrow(priority = -1, target = "on_main_thread")
class ForegroundInitial : IAutoBowArrow {

    override fun shoot() {
        AppForegroundStateManager.getInstance().init(AppContext.application)
        AppForegroundStateManager.getInstance().addListener(object : AppForegroundStateManager.AppForegroundStateAdapter() {

            override fun onAppForegroundStateChanged(newState: AppForegroundState) {
                when {
                    newState === AppForegroundState.IN_FOREGROUND -> {
                        Logger.d("AppForegroundStateManager - IN_FOREGROUND")
                    }
                    newState === AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY -> {
                        Logger.d("AppForegroundStateManager - NOT_IN_FOREGROUND_IMMEDIATELY")
                        onAppBackground()
                    }
                    newState === AppForegroundState.NOT_IN_FOREGROUND -> {
                        Logger.d("AppForegroundStateManager - NOT_IN_FOREGROUND")
                    }
                    newState === AppForegroundState.IN_FOREGROUND_IMMEDIATELY -> {
                        Logger.d("AppForegroundStateManager - IN_FOREGROUND_IMMEDIATELY")
                        onAppForeground()
                    }
                }
            }

            override fun onAppExit() {
                Logger.d("AppForegroundStateManager - onAppExit")
                CacheManager.clearMemoryCaches()
            }
        })
    }

    private fun onAppForeground() {
        val activity = ActivityStackManager.getInstance().currentActivity
        // Returns early only when no running task has this package as its base activity and the
        // current screen is SplashActivity. For example, a cold start on the splash screen skips
        // the delayed post, while resuming any other activity runs it.
        if (!isAppTaskRunning(AppContext.getContext()) && StringUtils.isEqual(
                activity.javaClass.simpleName,
                "SplashActivity"
            )
        ) {
            return
        }
        ThreadUtils.postDelayed((EmptyRunnable), 1000)
    }

    private fun onAppBackground() {

    }

    companion object {
        /**
         * Checks up to 100 running tasks and returns true at the first one whose base activity
         * belongs to this package; an empty list or no match returns false.
         */
        fun isAppTaskRunning(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Get running task info
            val taskList = activityManager.getRunningTasks(100)
            if (taskList.size <= 0) {
                return false
            }
            for (taskInfo in taskList) {
                val baseActivity = taskInfo.baseActivity
                if (baseActivity?.packageName == context.packageName) {
                    return true
                }
            }
            return false
        }
    }

    private object EmptyRunnable : Runnable {
        override fun run() {
        }
    }
}
