/*
 * Hosts a view model in a fragment. onCreate passes the arguments, or an empty Bundle, to initData
 * and then to the view model, which either restores its state or initialises it. onCreateView
 * builds the root view once and keeps it for later view recreations. Observers are registered only
 * the first time a view is created, and the view model saves its state before the fragment does.
 */
package com.miretor.stl.mvvm.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miretor.stl.mvvm.host.ViewBinder
import com.miretor.stl.mvvm.impl.BaseViewModel

abstract class LazyViewModelFragment<VM : BaseViewModel> : com.miretor.stl.mvvm.impl.ViewModelFragment<VM>(),
    ViewBinder {
    /**
     * Set on the first onCreateView that has a view model and never reset here, so it outlives
     * view destruction.
     */
    private var hasLoaded = false
    override var rootView: View? = null
    private var viewCache: HashMap<Int, View?>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before the view model is touched, so subclasses can read the arguments
        // first; missing arguments become an empty Bundle.
        initData(ensureArguments(arguments))
        val viewModel = this.viewModel
        viewModel?.run {
            // A non-null saved state means the fragment is being recreated, so state is restored
            // instead of rebuilt from arguments; init() then runs only if neither path left the
            // view model initialised.
            if (savedInstanceState != null) {
                onRestoreState(savedInstanceState)
            } else {
                onInit(ensureArguments(arguments))
            }
            if (!isInitialized()) {
                init()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        prepareView()
        // rootView is not cleared in onDestroyView, so a recreated view reuses the first root
        // view.
        if (rootView == null) {
            rootView = ViewInflater.inflateView(
                context,
                getContainer(),
                this
            )
        }
        // Throws if inflateView returned null, for example when context is null.
        bindView(rootView!!)
        initView(rootView!!, savedInstanceState)
        val viewModel = this.viewModel
        if (viewModel != null) {
            // registerObservers() runs only on the first view creation
            if (!hasLoaded) {
                hasLoaded = true
                registerObservers()
            }
            // Unlike registerObservers, onFinish runs on every view creation.
            viewModel.onFinish()
        }
        return rootView
    }

    private fun ensureArguments(bundle: Bundle?): Bundle {
        return bundle ?: Bundle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Searches the kept rootView rather than getView(), and throws if no root view was built.
     */
    override fun <T : View> findViewById(id: Int): T {
        return rootView!!.findViewById(id)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val viewModel = this.viewModel
        viewModel?.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    // Looks a view up in the fragment's view once and keeps it until the cache is cleared.
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A stored null counts as a miss, so an id that is not found is looked up again on every
        // call.
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun initData(bundle: Bundle) {}

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    protected abstract fun getContainer(): ViewGroup?
}
