/*
 * Adapts Tinker's application delegate so crashes are handled and installed patches take effect by
 * restarting the process. When the base context is attached, it installs MultiDex, registers two
 * crash handlers with CrashManager and initializes TinkerManager with this object as its callback.
 * onCreate then publishes the Application to AppContext before running the InitTask startup work.
 * After a patch installs, the process is killed at once if the app is not active. Otherwise a
 * foreground listener waits until the app goes to the background or exits, then kills the process.
 */
package com.bralavia.component.base

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.os.StrictMode

import androidx.annotation.Keep
import androidx.multidex.MultiDex

import com.eastwood.common.autoinject.AutoTarget
import com.miretor.stl.tinker.TinkerCallback
import com.miretor.stl.tinker.TinkerManager
import com.miretor.stl.util.Logger
import com.miretor.stl.util.crash.CrashManager
import com.miretor.stl.util.crash.UncaughtHandler
import com.miretor.stl.util.lifecycle.AppForegroundStateManager
import com.bralavia.component.base.init.InitTask
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.cache.CacheManager
import com.tencent.tinker.entry.DefaultApplicationLike

@Keep
@Suppress("unused")
class BaseApplicationLike(
        application: Application,
        tinkerFlags: Int,
        tinkerLoadVerifyFlag: Boolean,
        applicationStartElapsedTime: Long,
        applicationStartMillisTime: Long,
        tinkerResultIntent: Intent
) : DefaultApplicationLike(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent), TinkerCallback {

    /**
     * Registered only from onInstallPatchSuccess while the app is active; it removes itself before
     * killing the process, so it acts at most once.
     */
    private var foregroundListener: AppForegroundStateManager.OnAppStateChangeListener = object : AppForegroundStateManager.OnAppStateChangeListener {
        override fun onAppForegroundStateChange(newState: AppForegroundStateManager.AppForegroundState) {
            if (AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND == newState) {
                Logger.d("now app is in background, just restart process")
                AppForegroundStateManager.getInstance().removeListener(this)
                Process.killProcess(Process.myPid())
            }
        }

        override fun onAppExit() {
            Logger.d("now app is exit, just restart process")
            AppForegroundStateManager.getInstance().removeListener(this)
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Runs before onCreate, so the crash handlers and Tinker are set up before any application
     * code starts.
     */
    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)

        // Must come before any class from a secondary dex file is loaded.
        MultiDex.install(base)

        // Passes every uncaught throwable to Tinker before the second handler ends the process.
        CrashManager.getInstance().addHandler(object : UncaughtHandler {
            override fun uncaughtException(thread: Thread?, t: Throwable?) {
                TinkerManager.getInstance().onUncaughtException(t)
            }
        })

        // Clears the update caches for the base context and then kills the process rather than
        // letting the crash continue.
        CrashManager.getInstance().addHandler(object : UncaughtHandler {
            override fun uncaughtException(thread: Thread?, t: Throwable?) {
                Logger.exception("uncaught exception", t)
                CacheManager.clearUpdateCaches(base)

                Process.killProcess(Process.myPid())
            }
        })

        // AppContext.isInitialized() is read here, before onCreate assigns AppContext.application
        // below.
        TinkerManager.getInstance().init(AppContext.isInitialized(), this, this)
    }

    override fun onCreate() {
        super.onCreate()

        val application = application
        // Set before onApplicationCreate so the init tasks can already read
        // AppContext.application.
        AppContext.application = application
        onApplicationCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            builder.detectFileUriExposure()
        }
    }

    /**
     * Tinker callback: if the app is not active the process is killed immediately; otherwise the
     * restart is deferred to foregroundListener.
     */
    override fun onInstallPatchSuccess() {
        if (AppForegroundStateManager.getInstance().isIsActivate) {
            AppForegroundStateManager.getInstance().addListener(foregroundListener)
        } else {
            Logger.d("now app is in background, just restart process")
            Process.killProcess(Process.myPid())
        }
    }

    override fun onLoadResult(loadCode: Int, cost: Long) {
        Logger.d("tinker patch install result,$loadCode cost,$cost")
    }

    /**
     * Called only from onCreate, after AppContext is populated, and runs InitTask once per process
     * start.
     */
    @AutoTarget(name = "onApplicationCreate")
    internal fun onApplicationCreate() {
        InitTask().shoot()
    }
}
