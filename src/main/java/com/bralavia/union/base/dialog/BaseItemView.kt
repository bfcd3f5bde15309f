/*
 * Abstract base for item views that show one item of type P through bind, which subclasses
 * implement and may return null from. Every constructor calls the parent's onFinishInflate right
 * after construction.
 */
package com.bralavia.union.base.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.miretor.stl.ui.view.BaseLayoutView

abstract class BaseItemView<P> : BaseLayoutView {

    constructor(context: Context) : super(context) {
        super.onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        super.onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.onFinishInflate()
    }


    override fun initView(view: View) {

    }

    /**
     * A subclass such as CourseItemView returns itself after filling its views, or null for a null
     * item.
     */
    abstract fun bind(item: P?): BaseItemView<P>?

}
