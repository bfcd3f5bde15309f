package com.miretor.stl.mvvm.host

import android.os.Bundle
import android.view.View

interface ViewBinder {

    fun onViewCreated(view: View, savedInstanceState: Bundle?)

    fun bindView(rootView: View)

    fun <T : View> findViewById(id: Int): T

    fun layoutId(): Int

    fun initView()

    /**
     * Null means no loading view is provided.
     */
    fun loadingView(): View?

    fun emptyView(): View?
}
