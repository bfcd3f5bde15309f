/*
 * Splits the view's width into pieceCount equal strips and tells the listener which strip a tap
 * landed in. onTouchEvent stores the down point. On up, it counts the gesture as a tap only if it
 * moved no more than the system touch slop on each axis, and then reports the strip of the down
 * point.
 */
package com.bralavia.union.home.tab.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView

/**
 * 拼缝的点击图片
 */
class PieceClickImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var listener: OnPieceClickListener? = null
    private var touchSlop: Int = 0
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var pieceCount: Int = 1

    init {
        init()
    }

    private fun init() {
        isClickable = true
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    fun setPieceCount(count: Int) {
        pieceCount = count
    }

    fun setOnPieceClickListener(listener: OnPieceClickListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val x = event.x - downX
                val y = event.y - downY
                if (Math.abs(x) <= touchSlop && Math.abs(y) <= touchSlop) {
                    dispatchPieceClick(downX, downY)
                }
            }
        }
        // Consuming every event keeps the gesture coming to this view; the superclass touch
        // handling, including ordinary clicks, never runs.
        return true
    }

    // Index of the horizontal piece that contains the touch point
    private fun dispatchPieceClick(x: Float, y: Float) {
        // Width 1080 and three pieces give 360 px strips, so x = 700 lands in strip 1.
        val position = (x / (width / pieceCount)).toInt()
        listener?.onPieceClick(this, position)
    }

    interface OnPieceClickListener {
        fun onPieceClick(view: View, position: Int)
    }
}
