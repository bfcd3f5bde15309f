package com.bralavia.view.city

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListView

/**
 * ListView that, on every touch it receives, asks its parent not to intercept the rest of the
 * gesture.
 */
class CityChooseListView : ListView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Keep the parent from intercepting touches so the list scrolls on its own
        parent.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(ev)
    }

}
