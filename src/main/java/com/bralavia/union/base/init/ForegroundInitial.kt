/*
 * Registers, when the main-thread startup hooks run, a listener on the foreground-state manager
 * that logs every state change. The same listener clears memory caches when the app exits and
 * reacts to the two "immediately" transitions. The manager is initialised with the application
 * context before the listener is added to the same singleton. On entering the foreground, the
 * companion's task check and the activity stack decide whether a delayed no-op task is posted. The
 * companion's task check can also be called statically from elsewhere.
 */
package com.bralavia.union.base.init

import android.app.ActivityManager
import android.content.Context
import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.thread.ThreadUtils
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.miretor.stl.util.lifecycle.AppForegroundStateManager
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.cache.CacheManager

/**
 * 应用启动时的一些处理
 */
@AutoBowArrow(priority = -1, target = "on_main_thread")
class ForegroundInitial : IAutoBowArrow {

    override fun shoot() {
        // 监听应用前后台
        val ctx = AppContext.application
        // Initialises the singleton with the application context first, so the listener below is
        // attached to an already initialised manager.
        AppForegroundStateManager.getInstance().init(ctx)
        AppForegroundStateManager.getInstance().addListener(object : AppForegroundStateManager.SimpleStateListener() {
            override fun onAppExit() {
                Logger.d("AppForegroundStateManager - onAppExit")
                // Only memory caches are cleared through this call when the manager reports the
                // app has exited.
                CacheManager.clearMemoryCaches()
            }

            // Of the four states, only NOT_IN_FOREGROUND_IMMEDIATELY and IN_FOREGROUND_IMMEDIATELY
            // lead to further work; the other two are only logged.
            override fun onStateChanged(newState: AppForegroundStateManager.AppForegroundState) {
                if (newState == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND) {
                    Logger.d("AppForegroundStateManager - IN_FOREGROUND")
                } else if (newState == AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY) {
                    Logger.d("AppForegroundStateManager - NOT_IN_FOREGROUND_IMMEDIATELY")
                    onAppBackground()
                } else if (newState == AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND) {
                    Logger.d("AppForegroundStateManager - NOT_IN_FOREGROUND")
                } else if (newState == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND_IMMEDIATELY) {
                    Logger.d("AppForegroundStateManager - IN_FOREGROUND_IMMEDIATELY")
                    onAppForeground()
                }
            }

        })

    }

    /**
     * 应用进入前台
     */
    private fun onAppForeground() {
        // The top activity is dereferenced below without a null check, so the stack must hold at
        // least one activity when this runs.
        val top = ActivityStackManager.getInstance().topActivity
        // Activity是否存活
        val isTaskLive = isAppTaskRunning(AppContext.getContext())
        // Returns early only when both conditions hold: no running task has this app as its base,
        // and the top activity's simple name is "SplashActivity". For example, a live task with
        // SplashActivity on top still falls through to the post below.
        if (!isTaskLive && StringUtils.isEqual(top.javaClass.simpleName, "SplashActivity")) {
            return
        }
        // 延迟1秒投递一个空任务
        ThreadUtils.postDelayed(NoOpRunnable, 1000L)

    }

    /**
     * 应用进入后台
     */
    private fun onAppBackground() {

    }

    /**
     * 判断应用的任务是否在运行，这里取前100个任务进行判断
     */
    companion object {
        /**
         * Scans at most 100 running tasks and returns true at the first one whose base activity's
         * package equals this app's package. For tasks [other.pkg, our.pkg], it returns true on
         * the second entry; a null base activity never matches.
         */
        fun isAppTaskRunning(context: Context): Boolean {
            val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mRunningTaskList = mActivityManager.getRunningTasks(100)
            // An empty list returns false without entering the loop.
            if (mRunningTaskList.size <= 0) {
                return false
            }
            for (info in mRunningTaskList) {
                val baseActivity = info.baseActivity
                if (baseActivity?.packageName == context.packageName) {
                    return true
                }
            }
            return false
        }
    }


    /**
     * 空的runnable
     */
    private object NoOpRunnable : Runnable {
        override fun run() {
        }
    }
}
