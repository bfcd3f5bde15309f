package com.miretor.stl.mvvm.host

import android.os.Bundle
import android.view.View

interface ViewBinder {

    var rootView: View?

    /**
     * A view used when getLayoutId() gives no layout; null means none.
     */
    val customView: View?
        get() = null

    fun onViewCreated(view: View, savedInstanceState: Bundle?)

    fun bindView(rootView: View)

    fun <T : View> findViewById(id: Int): T

    fun getLayoutId(): Int

    fun prepareView() {}

    fun initView(rootView: View, savedInstanceState: Bundle?)

    /**
     * Null means no loading view is provided.
     */
    fun loadingView(): View? = null

    fun emptyView(): View? = null
}
