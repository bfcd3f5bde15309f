/*
 * RecyclerView holder that inflates its row layout against the parent without attaching it, and
 * caches child views by id so repeated binds skip findViewById.
 */
package com.bralavia.view.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class RecyclerViewHolder : RecyclerView.ViewHolder {
    private val views = SparseArray<View?>()

    constructor(parent: ViewGroup, @LayoutRes resId: Int) : super(LayoutInflater.from(parent.context).inflate(resId, parent, false))
    constructor(rootView: ViewGroup) : super(rootView)

    protected fun getContext(): Context {
        return itemView.context
    }

    /**
     * NOTE: 查找itemView中的View并缓存
     */
    fun <T : View> findView(@IdRes id: Int): T? {
        // A missing id caches null and is searched again on the next call, and null is returned in
        // that case.
        var view = views[id]
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

}
