/*
 * Holds an optional view model and a hook for registering observers.
 */
package com.miretor.stl.mvvm

/**
 * 表示包含[BaseView]的容器
 *
 */
interface ViewModelHolder<VM : BaseView> {

    val viewModel: VM?

    fun registerObservers()

}
