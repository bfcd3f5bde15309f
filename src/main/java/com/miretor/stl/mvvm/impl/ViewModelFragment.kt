/*
 * Fragment base that, in onCreate, obtains a view model whose class SuperTypeResolver resolves
 * from the type argument, stores it in typedViewModel behind viewModel, and adds it as a lifecycle
 * observer. findViewCached looks ids up in the fragment root view and remembers each result.
 * onDestroyView empties that cache, so lookups after the view is recreated search the new
 * hierarchy.
 */
package com.miretor.stl.mvvm.impl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.miretor.stl.mvvm.ViewModelHolder
import com.miretor.stl.web.dispatch.support.SuperTypeResolver

@Suppress("UNCHECKED_CAST")
abstract class ViewModelFragment <VM: BaseViewModel> : Fragment(), ViewModelHolder<VM> {

    override val viewModel: VM?
        get() = getTypedViewModel()

    private var typedViewModel : VM? = null

    open fun setViewModel(vm: VM?){
        typedViewModel = vm
    }

    open fun getTypedViewModel() : VM? {
        return    typedViewModel
    }
    private var viewCache : HashMap<Int , View?>? =null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()

    }


    // Creates the view model of the class resolved for type argument 0
    open fun initViewModel() {
        // Any exception is swallowed; on failure viewModel simply remains null.
        try {
            (SuperTypeResolver.getSuperTypeArgument(javaClass) as? Class<*>)?.apply {
                val vm = ViewModelProviders.of(this@ViewModelFragment)[(this as Class<ViewModel>)]
                // Non-BaseViewModel instances are stored as null.
                setViewModel((vm as? BaseViewModel) as VM?)
                getTypedViewModel()?.let { lifecycle.addObserver(it) }
            }


        } catch (e: Exception) {

        }
    }


    open fun findViewCached(id: Int) : View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(id)

        if (view == null) {
            // Without a root view, null is returned and the cache stays unchanged.
            val root = this.view ?: return null
            view = root.findViewById(id)
            // Null results are cached too but retried next time, since only a null entry triggers
            // a lookup.
            viewCache?.set(id,view)
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
