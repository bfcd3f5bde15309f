package com.miretor.stl.mvvm.impl

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.miretor.stl.mvvm.BaseView
import com.miretor.stl.mvvm.ViewModelHolder

@Suppress("UNCHECKED_CAST")
abstract class ViewModelActivity <VM: BaseViewModel> : AppCompatActivity(), ViewModelHolder {

    override fun getViewModel(): BaseView? {
        return getTypedViewModel()
    }

    private var viewModel : VM? = null

    open fun setViewModel(vm: VM?){
        viewModel = vm
    }

    open fun getTypedViewModel() : VM? {
        return    viewModel
    }
    private var viewCache : HashMap<Int , View?>? =null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()

    }

    // Creates the view model of the class resolved for type argument 0
    open fun initViewModel() {
        // Any exception while resolving or creating leaves the view model null instead of failing
        // onCreate.
        try {
            TypeArgumentResolver.resolve(this,0)?.apply {
                // Scoped to this activity, so the same instance comes back after a configuration
                // change.
                val vm = ViewModelProviders.of(this@ViewModelActivity)[(this as Class<ViewModel>)]
                // A class that isn't a BaseViewModel gives null here.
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

        // A cached null is looked up again, so an id missing on an earlier call is retried.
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
