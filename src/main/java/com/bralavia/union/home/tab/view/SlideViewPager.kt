/*
 * Lets swipe paging be turned off. While slideEnabled is false, both touch overrides return false
 * without calling ViewPager, so the pager neither intercepts nor handles drags. setEnableSlide
 * switches it, and page changes made in code are unaffected.
 */
package com.bralavia.union.home.tab.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SlideViewPager : ViewPager {

    private var slideEnabled = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    private fun init() {

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return slideEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return slideEnabled && super.onInterceptTouchEvent(event)
    }

    fun setEnableSlide(enableSlide: Boolean) {
        this.slideEnabled = enableSlide
    }
}
