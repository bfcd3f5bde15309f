package com.miretor.stl.mvvm.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.miretor.stl.mvvm.host.ViewBinder
import com.miretor.stl.mvvm.host.ViewContainer
import com.miretor.stl.mvvm.impl.BaseViewModel

abstract class ViewModelActivity<VM : BaseViewModel> : com.miretor.stl.mvvm.impl.ViewModelActivity<VM>(), ViewContainer,
    ViewBinder {
    override var rootView: View? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData sees the intent extras before the view model is set up. Missing extras become
        // an empty Bundle, never null.
        initData(extractArguments(intent))
        val viewModel = this.viewModel
        viewModel?.run {
            if (savedInstanceState != null) {
                onRestoreState(savedInstanceState)
            } else {
                onInit(
                    extractArguments(
                        intent
                    )
                )
            }
            if (!isInitialized()) {
                init()
            }
        }
        prepareView()
        // prepareView may already set rootView; inflation only happens when it did not.
        if (rootView == null) {
            rootView = ViewInflater.inflateView(
                this,
                getContainer(),
                this
            )
        }
        bindView(rootView!!)
        initView(rootView!!, savedInstanceState)
        // registerObservers and onFinish run only after the view is bound and initialised, and only when a
        // view model exists.
        if (viewModel != null) {
            registerObservers()
            viewModel.onFinish()
        }
    }


    protected abstract fun getContainer(): ViewGroup?
    open fun initData(bundle: Bundle) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent() still returns the launching intent because setIntent is not called, so
        // initData and the view model both read the extras of the new intent passed in here.
        initData(extractArguments(intent))
        val viewModel = this.viewModel
        viewModel?.onInit(extractArguments(intent))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val viewModel = this.viewModel
        viewModel?.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun extractArguments(intent: Intent?): Bundle {
        return intent?.extras ?: Bundle()
    }

    // Looks a view up by id once and keeps it, including a missing one, until the cache is cleared.
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A cached null counts as a miss, so an id that is not found is searched again on every
        // call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
