/*
 * Activity base that, in onCreate, asks ViewModelProviders for a view model of the class
 * SuperTypeResolver finds as the type argument. The result is stored in typedViewModel, exposed
 * through viewModel, and added as an observer of the activity lifecycle. findViewCached memoizes
 * findViewById results per id until clearViewCache runs.
 */
package com.miretor.stl.mvvm.impl

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.miretor.stl.mvvm.ViewModelHolder
import com.miretor.stl.web.dispatch.support.SuperTypeResolver

@Suppress("UNCHECKED_CAST")
abstract class ViewModelActivity <VM: BaseViewModel> : AppCompatActivity(), ViewModelHolder<VM> {

    override val viewModel: VM?
        get() = getTypedViewModel()

    private var typedViewModel : VM? = null

    open fun setViewModel(vm: VM?){
        typedViewModel = vm
    }

    open fun getTypedViewModel() : VM? {
        return    typedViewModel
    }
    /**
     * Created lazily on the first findViewCached call; this class never clears it on its own.
     */
    private var viewCache : HashMap<Int , View?>? =null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()

    }

    // Creates the view model of the class resolved for type argument 0
    open fun initViewModel() {
        // Any exception thrown while resolving or creating the model is swallowed, so viewModel
        // stays null on first creation.
        try {
            (SuperTypeResolver.getSuperTypeArgument(javaClass) as? Class<*>)?.apply {
                val vm = ViewModelProviders.of(this@ViewModelActivity)[(this as Class<ViewModel>)]
                // A model that is not a BaseViewModel is stored as null.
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

        // A miss is stored as null, so the same id is looked up again on the next call rather than
        // served from the cache.
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id,view)
        }

        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

}
