/*
 * Base view holder for templates, built from a parent plus a layout resource or from an existing
 * view group. Its recycle does nothing.
 */
package com.bralavia.component.templete

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bralavia.view.adapter.RecyclerViewHolder

/**
 * Description: 模板对应的viewHolder
 */
open class TemplateViewHolder : RecyclerViewHolder {

    constructor(parent: ViewGroup, @LayoutRes resId: Int) : super(parent, resId) {

    }

    constructor(view: ViewGroup) : super(view) {

    }

    fun recycle() {

    }
}
