/*
 * Builds the root view for a ViewBinder: an inflated layout when getLayoutId is positive, else the
 * binder's customView, else the root of the given container. When the binder is an Activity, the
 * result is also set as its content.
 */
package com.miretor.stl.mvvm.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.miretor.stl.mvvm.host.ViewBinder

object ViewInflater {
    fun inflateView(context: Context?, container: ViewGroup?, viewBind: ViewBinder): View? {
        if (context == null) {
            return null
        }
        val layoutId = viewBind.getLayoutId()
        var view: View? = null
        // Inflates without attaching, then adds the view to container so it fills it (-1 is
        // MATCH_PARENT) and returns container's topmost view; with no container the inflated view
        // itself is returned.
        if (layoutId > 0) {
            view = inflateLayout(context, container, layoutId)
            container?.addView(view, FrameLayout.LayoutParams(-1, -1))
            view = container?.rootView ?: view
        } else if (viewBind.customView != null) {
            view = viewBind.customView
        } else {
            view = container?.rootView
        }
        if (viewBind is Activity) {
            (viewBind as Activity).setContentView(view)
        }
        return view
    }

    private fun inflateLayout(context: Context, container: ViewGroup?, layoutId: Int): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(layoutId, container, false)
    }
}
