package com.miretor.stl.mvvm

import android.os.Bundle
import androidx.lifecycle.j

/**
 * 视图应实现的顶层接口
 *
 */
interface BaseView : j {

    /**
     * Never null; it may be empty.
     */
    val params: Array<Any>

    fun onInit(savedInstanceState: Bundle?)

    fun onRestoreState(savedInstanceState: Bundle?)

    fun onSaveState(outState: Bundle?)

    fun onFinish()

}
