/*
 * Error overlay view built on EmptyLayout that takes every touch and can cache child views looked
 * up by id.
 */
package com.bralavia.component.page.state

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.bralavia.component.page.empty.EmptyLayout

class PageStatusLayout : EmptyLayout {

    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        setBackgroundColor(Color.WHITE)
        // Because it is clickable, the overlay consumes taps so views underneath never receive
        // them.
        isClickable = true
    }

    fun getCachedView(viewId: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }

        val view = viewCache!![viewId]
        // A missing id is stored as null, so the view is searched for again on the next call.
        if (null == view) {
            val findView = findViewById<View>(viewId)
            viewCache!![viewId] = findView
            return findView
        } else {
            return view
        }
    }

    fun clearViewCache() {
        // Drops cached references, which is needed once the children have changed.
        viewCache?.clear()
    }

}
