/*
 * Keeps the process-wide Application so that utilities can get a Context and string resources
 * without being handed one. The application field must be assigned before getContext or getString2
 * runs, or the lateinit read throws.
 */
package com.bralavia.component.util

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes

object AppContext {

    @JvmStatic
    lateinit var application: Application

    /**
     * Changes only through setInitialized; nothing in this object sets it on its own.
     */
    private var initialized: Boolean = false

    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized
    }

    @JvmStatic
    fun getContext(): Context {
        return application.applicationContext
    }

    @JvmStatic
    fun getString2(@StringRes res: Int): String {
        return getContext().getString(res)
    }

    @JvmStatic
    fun release() {
    }

    @JvmStatic
    fun reset() {
    }
}
