/*
 * Hosts a view model in a dialog fragment. onCreate passes the arguments, or an empty Bundle, to
 * initData and then to the view model for restore or init. Every onCreateView registers observers
 * again. onDestroy detaches the kept root view from its parent and forgets it.
 */
package com.miretor.stl.mvvm.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miretor.stl.mvvm.host.ViewBinder
import com.miretor.stl.mvvm.impl.BaseViewModel

abstract class ViewModelFragment<VM : BaseViewModel> :
    com.miretor.stl.mvvm.impl.ViewModelDialogFragment<VM>(), ViewBinder {
    /**
     * Holds views looked up by findViewCached; onDestroyView empties it but keeps the map itself.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(ensureArguments(arguments))
        val viewModel = this.viewModel
        viewModel?.run {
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
        // Inflation happens only while rootView is null; since it is cleared only in onDestroy, a
        // view recreated before then reuses the same root view.
        if (rootView == null) {
            rootView = ViewInflater.inflateView(
                context,
                getContainer(),
                this
            )
        }
        // Throws if no root view could be built, for example when context is null.
        bindView(rootView!!)
        initView(rootView!!, savedInstanceState)

        val viewModel = this.viewModel
        // Runs on each view creation, so observers are registered again whenever the view is
        // rebuilt.
        if (viewModel != null) {
            registerObservers()
            viewModel.onFinish()
        }
        return rootView
    }








    open fun initData(bundle: Bundle) {}
    private fun ensureArguments(bundle: Bundle?): Bundle {
        return bundle ?: Bundle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the view from the parent that inflateView may have added it to, then nulling
        // rootView, leaves neither the container nor this fragment holding it.
        rootView?.let {
            val parent = it.parent as? ViewGroup
            parent?.removeView(rootView)
            rootView = null
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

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
        // A stored null is treated as a miss, so missing ids are searched again on every call;
        // with no fragment view nothing is cached.
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    protected abstract fun getContainer(): ViewGroup?
}
