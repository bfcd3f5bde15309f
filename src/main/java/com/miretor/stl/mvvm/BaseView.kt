/*
 * The lifecycle-observing contract for views: supply params, initialise, save and restore state,
 * and finish, which defaults to nothing.
 */
package com.miretor.stl.mvvm

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver

/**
 * 视图应实现的顶层接口
 *
 */
interface BaseView : LifecycleObserver {

    fun getParams(): Array<Any>

    fun onInit(savedInstanceState: Bundle?)

    fun onRestoreState(savedInstanceState: Bundle?)

    fun onSaveState(outState: Bundle?)

    fun onFinish() {}

}
