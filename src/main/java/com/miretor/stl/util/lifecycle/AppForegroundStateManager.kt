/*
 * Counts started activities to tell whether any is visible, turns lifecycle callbacks into the
 * four AppForegroundState values and sends each change to registered listeners. init registers the
 * shared instance with the Application. After that, onActivityStarted and onActivityStopped move
 * visibleCount and state, and a delayed Runnable on the main looper confirms the move to the
 * background. state, visibleCount and the pending check are touched only from lifecycle callbacks
 * and the main-looper Handler, so changes are delivered on the main thread. release undoes init so
 * it can be called again.
 */
package com.miretor.stl.util.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 前后台状态：有 Activity 可见为前台；最后一个可见的 Activity 停止时先报
 * NOT_IN_FOREGROUND_IMMEDIATELY，[BACKGROUND_DELAY] 毫秒内没有 Activity 回来才报 NOT_IN_FOREGROUND。
 * 在这段时间内回来报 IN_FOREGROUND_IMMEDIATELY，从后台回来报 IN_FOREGROUND。
 */
class AppForegroundStateManager private constructor() : Application.ActivityLifecycleCallbacks {

    enum class AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND,
        IN_FOREGROUND_IMMEDIATELY,
        NOT_IN_FOREGROUND_IMMEDIATELY
    }

    interface OnAppStateChangeListener {
        fun onAppForegroundStateChange(newState: AppForegroundState)

        fun onAppExit()
    }

    /**
     * Also told, through onAppBackground, when the app has gone to the background.
     */
    interface ForegroundStateListener : OnAppStateChangeListener {
        fun onStateChanged(newState: AppForegroundState)

        fun onAppBackground()

        /**
         * Every state goes to onStateChanged. onAppBackground fires only for NOT_IN_FOREGROUND,
         * that is after the delay has passed with nothing visible, and never for
         * NOT_IN_FOREGROUND_IMMEDIATELY.
         */
        override fun onAppForegroundStateChange(newState: AppForegroundState) {
            onStateChanged(newState)
            if (newState == AppForegroundState.NOT_IN_FOREGROUND) {
                onAppBackground()
            }
        }

        override fun onAppExit() {
        }
    }

    abstract class SimpleStateListener : OnAppStateChangeListener {
        abstract fun onStateChanged(newState: AppForegroundState)

        override fun onAppForegroundStateChange(newState: AppForegroundState) {
            onStateChanged(newState)
        }

        override fun onAppExit() {
        }
    }

    abstract class AppForegroundStateAdapter : OnAppStateChangeListener {
        open fun onAppForegroundStateChanged(newState: AppForegroundState) {
        }

        override fun onAppForegroundStateChange(newState: AppForegroundState) {
            onAppForegroundStateChanged(newState)
        }

        override fun onAppExit() {
        }
    }

    companion object {
        const val BACKGROUND_DELAY = 1000L

        private var instance: AppForegroundStateManager? = null

        @JvmStatic
        fun getInstance(): AppForegroundStateManager {
            if (instance == null) {
                instance = AppForegroundStateManager()
            }
            return instance!!
        }
    }

    /**
     * Copy-on-write lets a listener add or remove listeners while a change is being dispatched,
     * because each loop walks a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<OnAppStateChangeListener>()
    private val handler = Handler(Looper.getMainLooper())
    private val backgroundCheck = Runnable {
        if (visibleCount == 0) {
            changeState(AppForegroundState.NOT_IN_FOREGROUND)
        }
    }
    private var application: Application? = null
    /**
     * Activities started minus activities stopped since init, never below zero.
     */
    private var visibleCount = 0

    var state = AppForegroundState.NOT_IN_FOREGROUND
        private set

    /**
     * True while the app is in the foreground.
     */
    val isIsActivate: Boolean
        get() = state == AppForegroundState.IN_FOREGROUND || state == AppForegroundState.IN_FOREGROUND_IMMEDIATELY

    /**
     * Only starts that happen after registration are counted. A second call is ignored until
     * release clears application.
     */
    fun init(context: Context) {
        if (application != null) {
            return
        }
        val app = context.applicationContext as Application
        application = app
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: OnAppStateChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OnAppStateChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Tells the listeners that the user is leaving the app.
     */
    fun onExit() {
        for (listener in listeners) {
            listener.onAppExit()
        }
    }

    /**
     * Stops tracking and forgets the listeners; init may be called again.
     */
    fun release() {
        handler.removeCallbacks(backgroundCheck)
        application?.unregisterActivityLifecycleCallbacks(this)
        application = null
        listeners.clear()
        visibleCount = 0
        state = AppForegroundState.NOT_IN_FOREGROUND
    }

    /**
     * Repeats are dropped, so listeners hear each change once. state is set before dispatch, so a
     * listener reading it sees the new value.
     */
    private fun changeState(newState: AppForegroundState) {
        if (state == newState) {
            return
        }
        state = newState
        for (listener in listeners) {
            listener.onAppForegroundStateChange(newState)
        }
    }

    /**
     * When one activity opens another, the new one starts before the old one stops, so the count
     * goes 1, 2, 1 and nothing is reported. Only the step from 0 to 1 changes state and cancels
     * the pending check.
     */
    override fun onActivityStarted(activity: Activity) {
        visibleCount++
        if (visibleCount == 1) {
            handler.removeCallbacks(backgroundCheck)
            // Example: with the last stop at 0 ms, a start at 500 ms finds
            // NOT_IN_FOREGROUND_IMMEDIATELY and reports IN_FOREGROUND_IMMEDIATELY. A start at 1500
            // ms finds NOT_IN_FOREGROUND, set by the check at 1000 ms, and reports IN_FOREGROUND.
            if (state == AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY) {
                changeState(AppForegroundState.IN_FOREGROUND_IMMEDIATELY)
            } else {
                changeState(AppForegroundState.IN_FOREGROUND)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (visibleCount > 0) {
            visibleCount--
        }
        if (visibleCount == 0) {
            changeState(AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY)
            // Removing first keeps at most one check pending, so the delay always runs from the
            // latest stop.
            handler.removeCallbacks(backgroundCheck)
            handler.postDelayed(backgroundCheck, BACKGROUND_DELAY)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
