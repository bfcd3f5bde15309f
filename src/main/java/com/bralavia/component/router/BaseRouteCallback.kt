/*
 * Supplies empty onSuccess and onFailure handlers, so subclasses override only the callbacks they
 * need.
 */
package com.bralavia.component.router

import androidx.fragment.app.FragmentActivity
import com.miretor.stl.router.ResultCallback

abstract class BaseRouteCallback<T : FragmentActivity> : ResultCallback<T> {

    override fun onSuccess() {

    }

    override fun onFailure(e: Exception) {

    }
}
