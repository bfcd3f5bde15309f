/*
 * Holds two bundles for a view model: params, merged from the bundle given to onInit, and
 * viewStates, which travels through saved state. onInit copies a non-empty bundle into params and
 * passes it with getParams() to BundleUtils.fromBundle. onSaveState runs BundleUtils.toBundle into
 * viewStates, then stores both bundles under fixed keys. onRestoreState reads them back, replaying
 * onInit with the saved params before handing viewStates to BundleUtils.fromBundle.
 */
package com.miretor.stl.mvvm.impl

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import com.miretor.stl.mvvm.BaseView
import com.miretor.stl.mvvm.inject.BundleUtils

abstract class BaseViewModel : ViewModel(), BaseView {

    /**
     * Set to true only by init and never reset; isInitialized reports it.
     */
    private var initialized = false

    private val params = Bundle()

    private var viewStates : Bundle? = Bundle()


    fun isInitialized() : Boolean {
        return initialized
    }

    fun getParamsBundle(): Bundle {
        return params
    }

    fun getViewStates(): Bundle? {
        return viewStates
    }

    // Objects handed to BundleUtils together with the bundles
    override fun getParams(): Array<Any> {
        return arrayOf(this)
    }

    /**
     * Overrides must call super, or isInitialized stays false.
     */
    @CallSuper
    open fun init(){
        if (!initialized) {
            initialized = true
        }
    }

    override fun onInit(param: Bundle?) {
        param?.apply {
            // An empty bundle leaves params untouched and skips BundleUtils.
            if (!isEmpty) {
                params.putAll(this)
                BundleUtils.fromBundle(getParams(), this)
            }
        }
    }

    override fun onSaveState(outState: Bundle?) {
        outState?.apply {
            // Both bundles go under fixed keys that onRestoreState reads back.
            putBundle("bundle_key_params", params)
            // Runs before viewStates is put into outState, so the stored bundle already holds what
            // toBundle wrote.
            BundleUtils.toBundle(getParams(), viewStates!!)
            putBundle("bundle_key_viewStates", viewStates)

        }
    }

    override fun onRestoreState(inState: Bundle?) {
        inState?.apply {
            if (!isEmpty) {
                // A non-empty bundle without either key throws here or below; putAll keeps
                // existing param keys and overwrites duplicates.
                onInit(getBundle("bundle_key_params")!!)
                viewStates = getBundle("bundle_key_viewStates")
                BundleUtils.fromBundle(getParams(), viewStates!!)

            }
        }
    }
}
