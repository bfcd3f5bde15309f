/*
 * Keeps Router pointed at the current activity by registering one tracker with the Application
 * through Installer; install returns the same instance on repeat calls until uninstall clears it.
 */
package com.miretor.stl.router

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Forwards created, started and resumed activities to Router.setCurrentActivity; the other lifecycle
 * events are ignored.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Reporting on create, start and resume means the current activity is also updated when
        // the user returns to one that already exists.
        Router.setCurrentActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        Router.setCurrentActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        Router.setCurrentActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }


    companion object Installer {

        private var instance: ActivityTracker? = null

        fun install(application: Application): ActivityTracker {
            if (instance == null) {
                instance = ActivityTracker()
                application.registerActivityLifecycleCallbacks(instance)
            }
            return instance!!
        }

        fun uninstall(application: Application) {
            if (instance != null) {
                application.unregisterActivityLifecycleCallbacks(instance)
                // Clearing instance lets a later install register a fresh tracker.
                instance = null
            }
        }
    }

}
